/*
 * Lists amenities as search results. It keeps its own copy of the given list, sorts it by seat
 * distance and hands it to ArrayListAdapter through setItems. setUserLocation stores the seat and
 * then runs setAmenities again on the current copy, which re-sorts it. The static sortForUser and
 * amenityView are also used by CategoryListAdapter, so both lists order and draw amenities the
 * same way.
 */
package com.belravel.venues.mobile.locator.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.venues.mobile.locator.data.Amenity;
import com.belravel.venues.mobile.locator.data.Location;
import com.belravel.venues.mobile.locator.data.SeatingLocation;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The search results of the locator: one row per amenity (name and sections), nearest to the
 * user's seat first once a seat is picked.
 */
public class SearchListAdapter extends ArrayListAdapter<Amenity>
{
	private ArrayList<Amenity> amenities;
	private SeatingLocation userLocation = new SeatingLocation();
	
	public SearchListAdapter(Context context, ArrayList<Amenity> amenities)
	{
		super(context);
		setAmenities(amenities);
	}
	
	public void setAmenities(ArrayList<Amenity> amenities)
	{
		// The list is copied first, so sorting never reorders the caller's list.
		this.amenities = new ArrayList<Amenity>(amenities);
		sortForUser(this.amenities, userLocation);
		setItems(this.amenities);
	}
	
	public ArrayList<Amenity> visibleAmenities()
	{
		return amenities;
	}
	
	public SeatingLocation getUserLocation()
	{
		return userLocation;
	}
	
	public void setUserLocation(SeatingLocation userLocation)
	{
		this.userLocation = userLocation;
		// The adapter's own list is passed back in. It is copied again and re-sorted against the
		// new seat.
		setAmenities(amenities);
	}
	
	@Override
	protected View getView(View convertView, Amenity amenity, int position)
	{
		return amenityView(inflate, format, convertView, amenity);
	}
	
	/**
	 * Sorts amenities by the distance (in section numbers) of their nearest place to the seat;
	 * without a seat the order is kept.
	 */
	static void sortForUser(ArrayList<Amenity> amenities, final SeatingLocation seat)
	{
		if (seat.int_name == 0)
			return;
		Collections.sort(amenities, new Comparator<Amenity>()
		{
			@Override
			public int compare(Amenity a, Amenity b)
			{
				// Distances are compared with Integer.compareTo rather than by subtraction, so
				// Integer.MAX_VALUE cannot overflow. With the seat in section 110, places in
				// sections 104 and 121 give distances 6 and 11, so the first comes first.
				return Integer.valueOf(distance(a, seat)).compareTo(distance(b, seat));
			}
		});
	}
	
	private static int distance(Amenity a, SeatingLocation seat)
	{
		Location l = a.nearestTo(seat);
		// An amenity with no nearest place gets Integer.MAX_VALUE and sorts last. Collections.sort
		// is stable, so amenities at equal distance keep their order.
		return l == null ? Integer.MAX_VALUE : Math.abs(l.section - seat.int_name);
	}
	
	static View amenityView(android.view.LayoutInflater inflate, com.belravel.common.android.ui.ViewFormatter format, View convertView, Amenity amenity)
	{
		// A recycled view is reused as is. Callers must keep amenity rows to their own view type,
		// as CategoryListAdapter does with getItemViewType.
		if (convertView == null)
			convertView = inflate.inflate(R.layout.fanzone_locator_activity_list_item_location, null);
		format.formatTextView(convertView, R.id.locator_activity_list_item_location_name, amenity.name);
		format.formatTextView(convertView, R.id.locator_activity_list_item_location_sections, amenity.getAllSections());
		return convertView;
	}
}
