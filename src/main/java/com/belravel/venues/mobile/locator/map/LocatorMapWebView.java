/*
 * Wraps the map web view with zoom, previous/next and dot controls, and translates taps and data
 * into calls to the page's locator script via MapWebView.run. The shown level index lives in
 * level. showLevel is the single place that moves it, updating the text, dots, button states and
 * page together. Seat and snap requests first switch to the level they name. Page load start and
 * finish are forwarded to the parent activity's spinner, and place taps go straight to that
 * activity.
 */
package com.belravel.venues.mobile.locator.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.venues.mobile.locator.WebLocatorActivity;
import com.belravel.venues.mobile.locator.data.Amenity;
import com.belravel.venues.mobile.locator.data.Location;
import com.belravel.venues.mobile.locator.data.SeatingLocation;
import com.belravel.venues.mobile.locator.data.Venue;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;

/**
 * The locator's map view (layout fanzone_locator_map_web_view): the MapWebView, zoom buttons and
 * a level selecter (previous / next, the level's name, one dot per level). The page is
 * venue_base_url + "map/" + venue id.
 */
public class LocatorMapWebView extends FrameLayout implements View.OnClickListener, MapWebView.MapLoadListener
{
	private MapWebView map;
	private View zoomIn;
	private View zoomOut;
	private View prev;
	private View next;
	private TextView levelText;
	private PageControl dots;
	
	private WebLocatorActivity parent;
	/**
	 * The list is empty until setLevelData runs, so showLevel ignores every index before then.
	 */
	private ArrayList<Venue.Level> levels = new ArrayList<Venue.Level>();
	private int level;
	
	public LocatorMapWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		View.inflate(context, R.layout.fanzone_locator_map_web_view, this);
		
		map = (MapWebView) findViewById(R.id.locator_map_web_view);
		// This view receives the page load events so it can pass them on to the parent activity.
		map.setMapLoadListener(this);
		zoomIn = findViewById(R.id.locator_map_view_button_zoom_in);
		zoomOut = findViewById(R.id.locator_map_view_button_zoom_out);
		prev = findViewById(R.id.locator_level_selecter_prev);
		next = findViewById(R.id.locator_level_selecter_next);
		levelText = (TextView) findViewById(R.id.locator_level_text_view);
		dots = (PageControl) findViewById(R.id.locator_level_selecter_dots);
		
		zoomIn.setOnClickListener(this);
		zoomOut.setOnClickListener(this);
		prev.setOnClickListener(this);
		next.setOnClickListener(this);
	}
	
	public void initMap(String venueId)
	{
		// Script calls made before this page finishes loading are queued inside MapWebView and
		// sent once it loads.
		map.loadUrl(getResources().getString(R.string.venue_base_url) + "map/" + venueId);
	}
	
	public void setParentActivity(WebLocatorActivity activity)
	{
		this.parent = activity;
		// Places tapped on the map are reported straight to the activity, without passing through
		// this view.
		map.setAmenityDetailRequestListener(activity);
	}
	
	public void setAmenities(ArrayList<Amenity> amenities)
	{
		map.setAmenities(amenities);
	}
	
	public void setLevelData(ArrayList<Venue.Level> levels)
	{
		this.levels = levels;
		dots.setNumberOfDots(levels.size());
		// This always starts at the first level. With an empty list, showLevel(0) does nothing and
		// the old level text stays.
		showLevel(0);
	}
	
	public void setSeatingLocation(SeatingLocation seat)
	{
		// An unknown level id keeps the current level, but the seat is still sent to the page.
		showLevel(indexOfLevel(seat.level));
		map.run("locator.setSeat(" + MapWebView.quote(seat.level) + "," + seat.x + "," + seat.y + ")");
	}
	
	public void snapTo(Amenity amenity, Location location)
	{
		showLevel(indexOfLevel(location.level));
		map.run("locator.snapTo(" + MapWebView.quote(location.id) + ")");
	}
	
	private int indexOfLevel(String id)
	{
		for (int i = 0; i < levels.size(); i++)
		{
			if (levels.get(i).id.equals(id))
				return i;
		}
		// When no level matches, the current index comes back, so a caller's showLevel redraws the
		// same level instead of jumping.
		return level;
	}
	
	private void showLevel(int index)
	{
		// The bounds check also makes previous on level 0 and next on the last level do nothing.
		if (index < 0 || index >= levels.size())
			return;
		level = index;
		levelText.setText(levels.get(index).name);
		dots.setSelected(index);
		// With 3 levels at index 2, previous is enabled and next is disabled; at index 0 it is the
		// reverse.
		prev.setEnabled(index > 0);
		next.setEnabled(index < levels.size() - 1);
		// The level id goes through JSON quoting, so it arrives in the script as an escaped string
		// literal.
		map.run("locator.setLevel(" + MapWebView.quote(levels.get(index).id) + ")");
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == zoomIn)
			map.run("locator.zoom(1)");
		else if (v == zoomOut)
			map.run("locator.zoom(-1)");
		else if (v == prev)
			showLevel(level - 1);
		else if (v == next)
			showLevel(level + 1);
	}
	
	@Override
	public void onMapLoadStarted()
	{
		// There is no parent until setParentActivity runs, so load events before then are dropped.
		if (parent != null)
			parent.showMapSpinner();
	}
	
	@Override
	public void onMapLoaded()
	{
		if (parent != null)
			parent.hideMapSpinner();
	}
}
