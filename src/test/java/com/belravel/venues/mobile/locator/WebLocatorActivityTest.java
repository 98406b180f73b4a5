/*
 * Tests the amenity locator's full list and its filtering by the search box. It also covers
 * reordering by a picked seat section and browsing categories down to a place's menu screen. The
 * map web view, which the menu's Show on map button drives through JavaScript URLs, is checked
 * through the URL last loaded into it. A second test calls the map's amenity tap callback directly
 * and walks back up the category lists with the back key.
 */
package com.belravel.venues.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.venues.mobile.locator.map.MapWebView;
import com.belravel.venues.mobile.locator.menu.MenuActivity;
import com.belravel.venues.mobile.util.FromMenu;
import com.belravel.venues.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1000dp")
public class WebLocatorActivityTest {

	@Test
	public void findsAmenitiesBySearchAndCategoryThenShowsTheMenuAndTheMapAtItsLevel() {
		Host locator = FromMenu.open("Locator");
		List<String> all = locator.texts();
		// Before any filter, every place is listed together with its sections and the services
		// category entries.
		assertTrue(all.toString(), all.contains("Slice House") && all.contains("Sections 104, 212") && all.contains("Restrooms"));

		AutoCompleteTextView query = (AutoCompleteTextView) locator.activity.findViewById(R.id.locator_activity_input_search_query);
		// The search box's suggestion adapter must already hold "hot dogs" before it is typed.
		assertTrue(((ArrayAdapter<String>) query.getAdapter()).getPosition("hot dogs") >= 0);
		query.setText("hot dogs");
		// Once the query settles, the list keeps the hot dog place and drops the pizza place.
		locator.settle();
		assertTrue(locator.texts().contains("Frank's Franks"));
		assertFalse(locator.texts().contains("Slice House"));
		// The query is cleared so the section ordering below works on the whole list, which must
		// contain all four places.
		query.setText("");

		// The seat picker: Section 201 puts the nearest places first.
		locator.activity.findViewById(R.id.locator_activity_input_search_section).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		((ListView) picker.findViewById(SectionPicker.RES_ID_LIST_NUMBER)).performItemClick(null, 3, 3);
		// Item 3 of the picker's number list is clicked and OK confirms it. The field then reads
		// Section 201, and places are listed nearest first.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		locator.settle();
		assertEquals("Section 201", ((TextView) locator.activity.findViewById(R.id.locator_activity_input_search_section)).getText().toString());
		List<String> near = locator.texts();
		assertTrue(near.toString(), near.indexOf("Restrooms") < near.indexOf("Taproom") && near.indexOf("Taproom") < near.indexOf("Slice House")
				&& near.indexOf("Slice House") < near.indexOf("Frank's Franks"));

		// Categories: only those with amenities here (no Shops), then subcategories, then amenities.
		locator.tap("CATEGORIES");
		assertTrue(locator.texts().contains("Services"));
		// Shops has no amenities here, so the category list leaves it out.
		assertFalse(locator.texts().contains("Shops"));
		locator.tap("Food");
		assertTrue(locator.texts().containsAll(java.util.Arrays.asList("Pizza", "Hot Dogs", "Drinks")));
		locator.tap("Drinks");
		// A place in a subcategory opens its MenuActivity, which shows the BEVERAGES section and
		// no FOOD section.
		Host menu = locator.tap("Taproom");
		assertEquals(MenuActivity.class, menu.activity.getClass());
		assertTrue(menu.texts().toString(), menu.texts().containsAll(java.util.Arrays.asList("Taproom", "Section 203", "BEVERAGES", "Draft beer, Cider")));
		assertFalse(menu.texts().contains("FOOD"));

		// "Show on map": the locator's map at the place's level; the level selecter moves between levels.
		MapWebView map = (MapWebView) locator.activity.findViewById(R.id.locator_map_web_view);
		// Before Show on map, the web view holds the map page for level 1.
		assertEquals("http://localhost:18080/venue/map/1", shadowOf(map).getLastLoadedUrl());
		menu.tap("Show on map");
		// Show on map finishes the menu screen, and the locator then shows the place's level,
		// Upper Concourse.
		assertTrue(menu.activity.isFinishing());
		locator.settle();
		assertTrue(locator.texts().toString(), locator.texts().contains("Upper Concourse"));
		// Calling onPageFinished directly signals the page load, after which the locator issues
		// the JavaScript snapTo call for the place's location id.
		shadowOf(map).getWebViewClient().onPageFinished(map, "http://localhost:18080/venue/map/1");
		assertEquals("javascript:locator.snapTo(\"loc-4\")", shadowOf(map).getLastLoadedUrl());
		// The < button moves one level down. The name becomes Main Concourse and setLevel is
		// called with L1.
		locator.tap("<");
		assertTrue(locator.texts().contains("Main Concourse"));
		assertEquals("javascript:locator.setLevel(\"L1\")", shadowOf(map).getLastLoadedUrl());
	}

	@Test
	public void mapTapsOpenOnlyEatStopsOnceAndBackStepsUpTheLists() {
		Host locator = FromMenu.open("Locator");
		MapWebView map = (MapWebView) locator.activity.findViewById(R.id.locator_map_web_view);
		// Neither tap starts any activity. An id the map has no place for is ignored without
		// failing.
		map.onAmenityTapped("loc-5");
		map.onAmenityTapped("no-such-place");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Two taps on places in a row: next takes the one menu screen started, and no second
		// activity follows.
		map.onAmenityTapped("loc-2");
		map.onAmenityTapped("loc-1");
		Host menu = locator.next();
		assertTrue(menu.texts().toString(), menu.texts().containsAll(java.util.Arrays.asList("Slice House", "212", "Cheese pizza, Pepperoni pizza")));
		// A menu opened from a map tap has no Show on map button.
		assertFalse(menu.texts().contains("Show on map"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		locator.tap("CATEGORIES");
		locator.tap("Food");
		locator.tap("Pizza");
		assertTrue(locator.texts().contains("Slice House"));
		// Each back press climbs one list level, from Pizza's places to Food's subcategories, then
		// to the top categories.
		locator.activity.onBackPressed();
		locator.settle();
		assertTrue(locator.texts().contains("Hot Dogs"));
		locator.activity.onBackPressed();
		locator.settle();
		assertTrue(locator.texts().contains("Services"));
	}
}
