/*
 * Venue locator screen that downloads venue data through the loading base class and offers three
 * views of its amenities: a category drill-down list, a keyword search list and a web map.
 * loadWithNode builds the Venue and the pruned Categories, and populate then wires the lists, the
 * search box, the section pickers and the map. activityMode holds the view on screen. searchMode
 * remembers which list view was used last, so leaving the map returns there. Tapping an amenity
 * opens MenuActivity. The static INSTANCE lets viewMapFromMenu and setListMode act on the live
 * screen. Back first steps up the category levels or leaves the map before the default back runs.
 */
package com.belravel.venues.mobile.locator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.locator.data.Amenity;
import com.belravel.venues.mobile.locator.data.Categories;
import com.belravel.venues.mobile.locator.data.Keywords;
import com.belravel.venues.mobile.locator.data.Location;
import com.belravel.venues.mobile.locator.data.SeatingLocation;
import com.belravel.venues.mobile.locator.data.Venue;
import com.belravel.venues.mobile.locator.list.CategoryListAdapter;
import com.belravel.venues.mobile.locator.list.SearchListAdapter;
import com.belravel.venues.mobile.locator.map.LocatorMapWebView;
import com.belravel.venues.mobile.locator.map.MapWebView;
import com.belravel.venues.mobile.locator.menu.MenuActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebLocatorActivity extends LoadingActivity implements AdapterView.OnItemClickListener,MapWebView.AmenityDetailRequestListener
{
	// boolean to block double launches
	private boolean detail_launched = false;
	
	/**
	 * One key serves both the launching intent extra and the saved-state bundle, so a restored
	 * Venue is read the same way as a passed one.
	 */
	private static final String EXTRA_DATA_VENUE = "extra data venue";
	
	private enum ActivityMode { MAP, CATEGORIES, SEARCH; }
	/**
	 * activityMode is the view currently shown. searchMode is only ever CATEGORIES or SEARCH,
	 * never MAP, so it can always be used as the list view to return to.
	 */
	private ActivityMode activityMode;
	private ActivityMode searchMode;
	private View viewCategories;
	private ListView listCategories;
	private EditText buttonCategorySection;
	private View viewSearch;
	private ListView listSearch;
	private EditText buttonSearchSection;
	private AutoCompleteTextView inputSearchQuery;
	private View viewMap;
	private LocatorMapWebView map;
	private View viewTitlebar;
	private View buttonCategories;
	private View buttonSearch;
	private View buttonMap;
	
	private InputMethodManager inputMethodManager;
	
	private Venue data;
	private Categories categories;
	private CategoryListAdapter adapterCategories;
	private SearchListAdapter adapterSearch;
	
	/**
	 * True only while the map was reached through viewMapFromMenu. In that case back reopens the
	 * menu instead of returning to a list.
	 */
	private boolean viewingMapFromMenu;
	
	/**
	 * Record the amenity and location last sent to MenuActivity, so the map can later snap to them
	 * and back from the map can reopen the same menu.
	 */
	private Amenity menuAmenity;
	private Location menuLocation;

	/**
	 * Set in populateViews and cleared in onDestroy; the static methods act on the last populated
	 * instance and do nothing if none exists.
	 */
	private static WebLocatorActivity INSTANCE;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		Intent intent = super.getIntent();
    	// A Venue from saved state overrides one from the intent. Both are read before the base
    	// onCreate runs.
    	if (intent.hasExtra(EXTRA_DATA_VENUE))
    		data = (Venue) intent.getSerializableExtra(EXTRA_DATA_VENUE);
    	if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_DATA_VENUE))
    		data = (Venue) savedInstanceState.getSerializable(EXTRA_DATA_VENUE);
    	
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() 
	{
		DLog.v("Resetting deatil boolean");
		// Cleared on every resume so that, after returning from a menu, a new map tap can open an
		// amenity detail again.
		detail_launched = false;	
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		// Clears the static only if it still points here, because a newer instance may already
		// have replaced it in populateViews.
		if (INSTANCE == this)
			INSTANCE = null;
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// data stays null until loading finishes, so nothing is saved before then.
		if (data != null)
    		outState.putSerializable(EXTRA_DATA_VENUE, data);
	}

	@Override
	protected String getLoadingUrl() 
	{
		Resources res = getResources();
		String base = res.getString(R.string.venue_base_url);
		String path = res.getString(R.string.LOADING_PATH_VENUE);
		String id = res.getString(R.string.venue_id);
		// The three resource strings are joined with no separator added. For example, base "B/",
		// path "venue/" and id "7" give "B/venue/7".
		return base+path+id;
	}

	@Override
	protected int getLoadingPath() 
	{
    	return R.string.LOADING_PATH_VENUE;
	}

	@Override
	public void loadWithNode(Node node) 
	{
		data = new Venue(node);
		// populate relies on both data and categories being set here first. The raw categories
		// resource is paired with the venue's keywords.
		categories = new Categories(NodeFactory.nodeFromRawXmlResource(this, R.raw.categories), data.keywords);
		DLog.v("Parsing tiling data");
	}

	@Override
	protected boolean shouldRefreshOnResume() { return false; }
	
	@Override
	protected void populateTitlebar() 
	{
		super.populateTitlebar();
		
		viewTitlebar = inflate.inflate(R.layout.fanzone_locator_activity_titlebar_segmented, null);
		titlebar.setCenterView(viewTitlebar);
		
		buttonCategories = viewTitlebar.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_categories);
		buttonSearch = viewTitlebar.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_search);
		
		// The map button stays disabled until populate has attached its click listener and enables
		// it.
		buttonMap = titlebar.setRightIconButton(R.drawable.icon_map, this, Config.RESOURCE_VERSION);
		buttonMap.setEnabled(false);
	}
	
	@Override
	protected void populateViews() 
	{
		// The static handle is taken here, not in onCreate. The screen starts in SEARCH, with
		// searchMode matching, and setModeState applies this at the end of populate.
		INSTANCE = this;
		viewingMapFromMenu = false;
		setContentView(R.layout.fanzone_locator_web_activity);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		activityMode = ActivityMode.SEARCH;
		searchMode = activityMode;
		
		super.populateViews();
	}

	@Override
	protected void populate() 
	{
		
		viewCategories = findViewById(R.id.locator_activity_view_categories);
		viewMap = findViewById(R.id.locator_activity_view_map);
		viewMap.setVisibility(View.GONE);
		viewSearch = findViewById(R.id.locator_activity_view_search);
		
		listCategories = (ListView) findViewById(R.id.locator_activity_list_categories);
		// Prunes categories before the adapter is built, so the adapter only sees categories that
		// still have subcategories.
		setUtilizedCategories(categories, data.keywords);
		adapterCategories = new CategoryListAdapter(this, categories, data.amenities.getAllAmenities());
		listCategories.setAdapter(adapterCategories);
		listCategories.setOnItemClickListener(this);
		
		buttonCategorySection = (EditText) findViewById(R.id.locator_activity_input_categories_section);
		buttonCategorySection.setOnClickListener(this);
		
		listSearch = (ListView) findViewById(R.id.locator_activity_list_search);
		
		// create the custom search list adapter
		adapterSearch = new SearchListAdapter(this, data.amenities.getAllAmenities());
		adapterSearch.setAmenities(data.amenities.getAllAmenities());
		listSearch.setAdapter(adapterSearch);
		listSearch.setOnItemClickListener(this);
		
		// Hides the keyboard on any touch of the search list. Returning false lets the list still
		// scroll and receive item clicks.
		listSearch.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// dismiss the keyboard
				if (inputSearchQuery != null && inputSearchQuery.getWindowToken() != null)
					inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
				return false;
			}
		});
		
		// text change listener for when to update search query
		inputSearchQuery  = (AutoCompleteTextView) findViewById(R.id.locator_activity_input_search_query);
		// Every edit of the query reruns updateSearchQuery, which refilters both the search list
		// and the map.
		inputSearchQuery.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) { updateSearchQuery(); }
		});

		// autocomplete drop down menu
		ArrayAdapter<String> adapter_autocomplete = new ArrayAdapter<String>(this,  android.R.layout.simple_dropdown_item_1line, data.keywords.getAllKeywords());
		adapter_autocomplete.setNotifyOnChange(true);
		inputSearchQuery.setAdapter(adapter_autocomplete);
		
		buttonSearchSection = (EditText) findViewById(R.id.locator_activity_input_search_section);
		buttonSearchSection.setOnClickListener(this);
		
		map = (LocatorMapWebView) findViewById(R.id.locator_activity_map);
		// Map setup runs in this order: amenities, then initMap with the venue id, the parent
		// activity and level data. setModeState then shows or hides the map for the starting mode.
		map.setAmenities(data.amenities.getAllAmenities());
		map.initMap(getResources().getString(R.string.venue_id));
		map.setParentActivity(this);
		map.setLevelData(data.levels);
		setModeState();
		
		// The titlebar listeners are attached last, because onClick and setModeState reach views
		// that are only found above.
		buttonCategories.setOnClickListener(this);
		buttonSearch.setOnClickListener(this);
		buttonMap.setOnClickListener(this);
		buttonMap.setEnabled(true);
		
		
	}
		

	public void onPan(float dx, float dy) {
		
	}

	public void onTap(float x, float y) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) 
	{
		// dismiss the keyboard
		if (inputSearchQuery != null && inputSearchQuery.getWindowToken() != null)
			inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
		
		// A single listener serves both lists, so the adapter view decides which one was tapped.
		if (adapterView.equals(listCategories))
		{
			switch (adapterCategories.getMode()) 
			{
				// Category mode drills into the tapped category's subcategories. Subcategory mode
				// treats the lower-cased subcategory name as a keyword query and shows its
				// amenities, and the map then shows only those amenities. Amenities mode opens the
				// menu for the tapped amenity at its first location.
				case CATEGORY:					
					// list will be populated with subcategories
					String cat = ((String) adapterCategories.getItem(position));
					adapterCategories.setSubcategoryMode(cat);
					listCategories.invalidateViews();
				break;
				case SUBCATEGORY:
					// list will show amenities
					String query = ((String) adapterCategories.getItem(position)).toLowerCase();
					ArrayList<Amenity> amenities = new ArrayList<Amenity>(data.keywords.getList(query));
					adapterCategories.setAmenitiesMode(amenities);
					map.setAmenities(adapterCategories.visibleAmenities());
					listCategories.invalidateViews();
				break;
				case AMENITIES:
					menuAmenity = (Amenity) adapterCategories.getItem(position);
					menuLocation = menuAmenity.get(0);
					// allSections is true when the chosen seating location has int_name 0. The
					// menu then gets every section of the amenity instead of the first location's
					// section.
					startMenuActivity(menuAmenity, menuLocation, false, adapterCategories.getUserLocation().int_name == 0);
				break;
			}
		}
		else if (adapterView.equals(listSearch))
		{
			menuAmenity = (Amenity) adapterSearch.getItem(position);
			menuLocation = menuAmenity.get(0);
			// Same rule as in the categories list: int_name 0 sends all sections.
			startMenuActivity(menuAmenity, menuLocation, false, adapterSearch.getUserLocation().int_name != 0 ? false : true);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		// dismiss the keyboard
		if (inputSearchQuery != null && inputSearchQuery.getWindowToken() != null)
			inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
		
		if (v.equals(buttonCategories))
		{
			// The two segment buttons set both the shown mode and the remembered list mode.
			searchMode = activityMode = ActivityMode.CATEGORIES;
			setModeState();
		}
		else if (v.equals(buttonSearch))
		{	
			searchMode = activityMode = ActivityMode.SEARCH;
			setModeState();
		}
		else if (v.equals(buttonMap))
		{
			// The map button toggles. For example, from CATEGORIES it shows MAP, and a second
			// press returns to CATEGORIES through searchMode.
			if(activityMode == ActivityMode.MAP)
				activityMode = searchMode;
			else 
				activityMode = ActivityMode.MAP;
			
			setModeState();	
				
		}
		else if (v.equals(buttonSearchSection))
		{
			// Both section fields open the same picker. The flag only chooses whether the search
			// list or the categories list receives the picked location.
			selectSection(true);
		}
		else if (v.equals(buttonCategorySection))
		{
			selectSection(false);
		}
		else
			super.onClick(v);
	}
	
	// changes the view within the parent view
	public void setModeState()
	{
		// Each list mode also resets the map's amenities to that list's visible ones, so the map
		// matches the list whenever it is shown next. The MAP case leaves the segment buttons'
		// selection unchanged, so the last list segment stays highlighted.
		switch (activityMode) 
		{
			case CATEGORIES:
				viewCategories.setVisibility(View.VISIBLE);
				viewMap.setVisibility(View.GONE);
				map.setVisibility(View.GONE);
				viewSearch.setVisibility(View.INVISIBLE);
				buttonCategories.setSelected(true);
				buttonSearch.setSelected(false);
				buttonMap.setSelected(false);
				map.setAmenities(adapterCategories.visibleAmenities());
			break;
			case MAP:
				viewCategories.setVisibility(View.INVISIBLE);
				viewMap.setVisibility(View.VISIBLE);
				map.setVisibility(View.VISIBLE);
				viewSearch.setVisibility(View.INVISIBLE);
				buttonMap.setSelected(true);
			break;
			case SEARCH:
				viewCategories.setVisibility(View.INVISIBLE);
				viewMap.setVisibility(View.GONE);
				map.setVisibility(View.GONE);
				viewSearch.setVisibility(View.VISIBLE);
				buttonCategories.setSelected(false);
				buttonSearch.setSelected(true);
				buttonMap.setSelected(false);
				map.setAmenities(adapterSearch.visibleAmenities());
			break;
		}
	}
	
	// shows the dialog for section picker
	@SuppressWarnings("deprecation")
	private void selectSection(boolean search)
	{
		// On OK, the picked value is resolved through the sections or suites table, depending on
		// whether the picker type is "Section". Cancel changes nothing.
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		
		final SectionPicker picker = new SectionPicker(this);
		ab.setView(picker);
		
		if (search)
		{
			ab.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// find the location and then update the view
					SeatingLocation user_loc = seatingLocationFromSection(picker.getType().equals("Section"), picker.getSection());
					updateSearchSectionOrSuite(user_loc);
				}
			});
		}
		else
		{
			ab.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// find the location and then update the view
					SeatingLocation user_loc = seatingLocationFromSection(picker.getType().equals("Section"), picker.getSection());
					updateCategorySectionOrSuite(user_loc);
				}
			});
		}
		
		ab.setNegativeButton("Cancel", null);
		ab.create().show();
	}
	
	private SeatingLocation seatingLocationFromSection(boolean isSection, String section)
	{
		SeatingLocation loc;
		if (isSection)
			loc = data.seating.sections_map.get(section);
		else
			loc = data.seating.suites_map.get(section);
		
		// An unknown name yields an empty SeatingLocation rather than null, so the update methods
		// below never receive null.
		if (loc == null)
			loc = new SeatingLocation();
		
		DLog.v("Found location: "+loc.name+" is suite: "+loc.is_suite);
		
		return loc;
	}
	
	private void updateSearchSectionOrSuite(SeatingLocation user_location)
	{
		String suite;
		// The suite label depends on the app id. For example, suite "12" shows as "Portal 12" for
		// VENUE_PAT and as "Suite 12" otherwise, while a section "104" always shows as "Section
		// 104".
		if (Config.APP_ID.equals("VENUE_PAT"))
		{
			suite = "Portal ";
		}
		else
		{
			suite = "Suite ";
		}
		
		if (user_location.is_suite)
			buttonSearchSection.setText(suite + user_location.name);
		else
			buttonSearchSection.setText("Section " + user_location.name);
		// The adapter takes the new location before the list redraws, so rows reflect the chosen
		// seat.
		adapterSearch.setUserLocation(user_location);
		listSearch.invalidateViews();
		
		// set in maps view
		setSection(user_location);
	}
	
	private void updateCategorySectionOrSuite(SeatingLocation user_location)
	{
		String suite;
		if (Config.APP_ID.equals("VENUE_PAT"))
		{
			suite = "Portal ";
		}
		else
		{
			suite = "Suite ";
		}
		
		if (user_location.is_suite)
			buttonCategorySection.setText(suite + user_location.name);
		else
			buttonCategorySection.setText("Section " + user_location.name);
		adapterCategories.setUserLocation(user_location);
		listCategories.invalidateViews();
		
		// set in map view
		setSection(user_location);
	}
	
	private void setSection(SeatingLocation user_location)
	{
		// Looks the name up again in the table matching is_suite. An empty fallback location is
		// not found there, so the map keeps its previous seating location.
		String id = user_location.name;
		if (user_location.is_suite)
		{
			if (data.seating.suites_map.containsKey(id))
				map.setSeatingLocation(data.seating.suites_map.get(id));
		}
		else
		{
			if (data.seating.sections_map.containsKey(id))
				map.setSeatingLocation(data.seating.sections_map.get(id));
		}
	}
	
	// updates the view with the current search query
	private void updateSearchQuery()
	{
		// Lower-cases the query, so "Pizza" looks up "pizza". An empty query restores every
		// amenity, and a non-empty one uses the keyword index. The map then follows whatever the
		// adapter reports as visible.
		String query = inputSearchQuery.getText().toString().toLowerCase();
		ArrayList<Amenity> amenities = new ArrayList<Amenity>();
		
		if (query.length() == 0)
			amenities.addAll(data.amenities.getAllAmenities());
		else
			amenities.addAll(data.keywords.getList(query));
		
		adapterSearch.setAmenities(amenities);
		map.setAmenities(adapterSearch.visibleAmenities());
		listSearch.invalidateViews();
	}
	
	// removes any categories from the list that have empty subcategories
	private void setUtilizedCategories(Categories categories, Keywords keywords)
	{
		Map<String, ArrayList<String>> cats_to_remove = new HashMap<String, ArrayList<String>>();
		for (String cat: categories.getCategories())
		{
			ArrayList<String> subs_to_remove = new ArrayList<String>();
			for (String sub: categories.get(cat))
			{
				// check if vals exist, if not mark for removal
				String query = sub.toLowerCase();
				// A subcategory is looked up by its lower-cased name, the same query onItemClick
				// uses when it is tapped.
				ArrayList<Amenity> amenities = new ArrayList<Amenity>(keywords.getList(query));
				if (amenities.isEmpty()) subs_to_remove.add(sub);
			}
			if (!subs_to_remove.isEmpty()) cats_to_remove.put(cat, subs_to_remove);
			
			// remove the category if subcategories is empty
			if (categories.get(cat).isEmpty()) categories.removeCategory(cat);
		}
	}
	
	/**
	 * Public wrappers so code holding this activity can show or hide the base class spinner for
	 * map loading.
	 */
	public void showMapSpinner()
	{
		super.postShowSpinner();
	}
	
	public void hideMapSpinner()
	{
		super.postHideSpinner();
	}
	
	/**
	 * Both static entry points act on the live INSTANCE and do nothing if none exists.
	 */
	public static void viewMapFromMenu()
	{
		if (INSTANCE != null)
			INSTANCE.instanceViewMapFromMenu();
	}
	
	public static void setListMode()
	{
		if (INSTANCE == null)
			return;
		// Returns to whichever list view was used last, leaving the map.
		INSTANCE.activityMode = INSTANCE.searchMode;
		INSTANCE.setModeState();
	}
	
	private void instanceViewMapFromMenu()
	{
		// Sets the flag before switching, so back from the map reopens the menu. The map snaps to
		// the amenity and location that startMenuActivity last recorded.
		viewingMapFromMenu = true;
		map.snapTo(menuAmenity, menuLocation);
		activityMode = ActivityMode.MAP;
		setModeState();
	}
	
	private void startMenuActivity(Amenity amenity, Location location, boolean hide, boolean allSections)
	{
		// Records the amenity and location first, so viewMapFromMenu and back from the map can
		// reuse them. hide is true only for requests coming from the map.
		menuAmenity = amenity;
		menuLocation = location;
		Intent i = new Intent(WebLocatorActivity.this, MenuActivity.class);		
		i.putExtra("menu activity extra beverages", amenity.beverages);
    	i.putExtra("menu activity extra food", amenity.food);
		i.putExtra("menu activity extra text", amenity.name);
		i.putExtra("menu activity extra hide button", hide);
		i.putExtra("menu activity extra is web map", true);
		
		// The section extra is either the single location's section as text or
		// amenity.getAllSections().
		if (!allSections)
			i.putExtra("menu activity extra section", String.valueOf(location.section));
		else
			i.putExtra("menu activity extra section", amenity.getAllSections());
			
		startActivity(i);
	}
	
	@Override
	public void onBackPressed()
	{	
		// The default back runs only when onBackButtonPressed reports that nothing was handled.
		if(!onBackButtonPressed()) {
			super.onBackPressed();
		}
	}

	public boolean onBackButtonPressed()
	{
		boolean handled = false;
		// Before data is loaded, nothing is handled and back behaves as usual.
		if (data != null)
		{
			switch (activityMode) 
			{
				case CATEGORIES:
					// In the categories list, back steps amenities up to subcategories and
					// subcategories up to categories. At the top category level, and in SEARCH
					// mode, back is left unhandled.
					switch (adapterCategories.getMode()) 
					{
						case SUBCATEGORY:
							// set parent view as category mode
							adapterCategories.setCategoryMode();
							listCategories.invalidateViews();
							handled = true;
						break;
						case AMENITIES:
							// set parent view as subcategory mode
							adapterCategories.setSubcategoryMode();
							// Going up from amenities also widens the map back to the subcategory
							// level's visible amenities.
							map.setAmenities(adapterCategories.visibleAmenities());
							listCategories.invalidateViews();
							handled = true;
						break;
					}
				break;
				case MAP:
					// A map reached from the menu reopens that menu with all sections. Otherwise
					// back returns to the remembered list view.
					if (viewingMapFromMenu)
					{
						viewingMapFromMenu = false;
						startMenuActivity(menuAmenity, menuLocation, false, true);
					}
					else
					{
						activityMode = searchMode;
						setModeState();
					}
					handled = true;
				break;
			}
		}
		return handled;
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_locator;
	}

	@Override
	public void onAmenityDetailRequested(final Location loc) {
		
		DLog.v("Amenity listener informed for location id: "+loc.id+" name: "+loc.name);
		
		if (data != null)
		{
			// Amenities are looked up by the location's id. Only EAT amenities open a detail, and
			// only once until the next onResume.
			final Amenity a = data.amenities.get(loc.id);
			// only launch detail for eat stops amenities
			if (a != null && a.type == Amenity.Type.EAT && detail_launched == false)
			{
				// The flag is set before the launch is posted to the UI thread, so a second
				// request that arrives before the menu opens is blocked.
				detail_launched = true;
				runOnUiThread(new Runnable()
				{

					@Override
					public void run() {
						startMenuActivity(a, loc, true, false);						
					}
				
				});
			}
			else if(detail_launched == true)
			{
				DLog.v("Detail was already launched once, blocking subsequent attempt.");
			}
			else
			{
				DLog.v("Could not find amenity for location");
			}
		}
	}
	
	public interface MapWebViewLoadedListener {
		public void onMapWebViewLoaded();
	}
	
}
