/*
 * Drives one list through three steps held in mode: category names, the subcategory names of the
 * chosen category, then amenity rows. getCount, getItem and getView each switch on mode, so a mode
 * setter must run before the list reads a new step, and each setter calls notifyDataSetChanged to
 * redraw. The argument-free setSubcategoryMode relies on a category stored by an earlier
 * setSubcategoryMode(String), and AMENITIES mode relies on setAmenitiesMode having supplied the
 * list. Amenity rows and their seat-distance order come from SearchListAdapter's static helpers.
 * visibleAmenities tells the map which amenities to mark.
 */
package com.belravel.venues.mobile.locator.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.venues.mobile.locator.data.Amenity;
import com.belravel.venues.mobile.locator.data.Categories;
import com.belravel.venues.mobile.locator.data.SeatingLocation;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;

/**
 * The category list of the locator, in three steps: categories, then the subcategories of one,
 * then the amenities of one subcategory.
 */
public class CategoryListAdapter extends BaseAdapter
{
	public enum Mode
	{
		CATEGORY,
		SUBCATEGORY,
		AMENITIES
	}
	
	private Context context;
	private ViewFormatter format = new ViewFormatter();
	private Categories categories;
	private ArrayList<Amenity> allAmenities;
	/**
	 * The caller's list from setAmenitiesMode, kept as is rather than copied, so sorting it
	 * reorders the caller's list too. It stays null until the first setAmenitiesMode.
	 */
	private ArrayList<Amenity> amenities;
	private String category;
	private Mode mode = Mode.CATEGORY;
	/**
	 * Until setUserLocation runs, sorting goes by this default seat; sortForUser keeps the order
	 * when its int_name is 0.
	 */
	private SeatingLocation userLocation = new SeatingLocation();
	
	public CategoryListAdapter(Context context, Categories categories, ArrayList<Amenity> allAmenities)
	{
		this.context = context;
		this.categories = categories;
		this.allAmenities = allAmenities;
	}
	
	public Mode getMode()
	{
		return mode;
	}
	
	public void setCategoryMode()
	{
		mode = Mode.CATEGORY;
		notifyDataSetChanged();
	}
	
	public void setSubcategoryMode(String category)
	{
		this.category = category;
		setSubcategoryMode();
	}
	
	/** Back to the subcategories of the last category. */
	public void setSubcategoryMode()
	{
		mode = Mode.SUBCATEGORY;
		notifyDataSetChanged();
	}
	
	public void setAmenitiesMode(ArrayList<Amenity> amenities)
	{
		this.amenities = amenities;
		// Collections.sort works in place, so the list the caller passed in is reordered here.
		SearchListAdapter.sortForUser(this.amenities, userLocation);
		mode = Mode.AMENITIES;
		notifyDataSetChanged();
	}
	
	/**
	 * The amenities the map should show: those listed, or all of them before a subcategory is
	 * picked.
	 */
	public ArrayList<Amenity> visibleAmenities()
	{
		return mode == Mode.AMENITIES ? amenities : allAmenities;
	}
	
	public SeatingLocation getUserLocation()
	{
		return userLocation;
	}
	
	public void setUserLocation(SeatingLocation userLocation)
	{
		this.userLocation = userLocation;
		// The null check covers the time before any amenities are set. The list is also re-sorted
		// outside AMENITIES mode, so it is already in seat order when the list returns to it.
		if (amenities != null)
			SearchListAdapter.sortForUser(amenities, userLocation);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		switch (mode)
		{
			case CATEGORY:
				return categories.getCategories().size();
			case SUBCATEGORY:
				return categories.get(category).size();
			default:
				// The default branch is AMENITIES, the only mode left.
				return amenities.size();
		}
	}
	
	/**
	 * A category or subcategory name (String), or an Amenity.
	 */
	@Override
	public Object getItem(int position)
	{
		switch (mode)
		{
			case CATEGORY:
				return categories.getCategories().get(position);
			case SUBCATEGORY:
				return categories.get(category).get(position);
			default:
				return amenities.get(position);
		}
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public int getViewTypeCount()
	{
		// Name rows and amenity rows use different layouts. Reporting two types keeps the list
		// from handing one layout's recycled view to the other.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Type 1 is an amenity row and type 0 is a category or subcategory name. Every position
		// has the same type because the mode covers the whole list.
		return mode == Mode.AMENITIES ? 1 : 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (mode == Mode.AMENITIES)
			return SearchListAdapter.amenityView(android.view.LayoutInflater.from(context), format, convertView, amenities.get(position));
		
		if (convertView == null)
			convertView = View.inflate(context, R.layout.fanzone_locator_list_pick_list_item, null);
		// The cast is to String because, outside AMENITIES mode, getItem returns a name.
		format.formatTextView(convertView, R.id.locator_activity_list_item_location_name, (String) getItem(position));
		return convertView;
	}
}
