/*
 * Shows one amenity's details from intent extras. Its buttons and Back call static methods on
 * WebLocatorActivity to steer the locator behind it. The view-on-map button and the list-mode
 * reset on Back use the same condition: the menu came from the web map and the hide flag is off.
 * Absent text extras become empty strings, so length checks decide what is shown.
 */
package com.belravel.venues.mobile.locator.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.venues.mobile.locator.WebLocatorActivity;
import com.belravel.venues.mobileapp.R;

/**
 * Detail of one locator amenity: its name, section(s), food and beverages. "View on map" snaps the
 * locator's map to the amenity and returns to it. Leaving with Back puts the locator back in its
 * list mode, unless the menu was opened from the map itself (hide button).
 */
public class MenuActivity extends YinzMenuActivity implements View.OnClickListener
{
	public static final String EXTRA_BEVERAGES = "menu activity extra beverages";
	public static final String EXTRA_FOOD = "menu activity extra food";
	public static final String EXTRA_TEXT = "menu activity extra text";
	public static final String EXTRA_HIDE_BUTTON = "menu activity extra hide button";
	public static final String EXTRA_IS_WEB_MAP = "menu activity extra is web map";
	public static final String EXTRA_SECTION = "menu activity extra section";

	private String beverages;
	private String food;
	private String text;
	private String section;
	private boolean hideButton;
	private boolean isWebMap;

	private View buttonMap;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Extras are read before super.onCreate, so the fields used by populateViews and
		// populateTitlebar are already set whenever the base class calls them.
		Intent intent = getIntent();
		beverages = textFor(intent, EXTRA_BEVERAGES);
		food = textFor(intent, EXTRA_FOOD);
		text = textFor(intent, EXTRA_TEXT);
		section = textFor(intent, EXTRA_SECTION);
		hideButton = intent.getBooleanExtra(EXTRA_HIDE_BUTTON, false);
		isWebMap = intent.getBooleanExtra(EXTRA_IS_WEB_MAP, false);

		super.onCreate(savedInstanceState);
	}

	/**
	 * The string extra, "" when absent.
	 */
	private static String textFor(Intent intent, String key)
	{
		String s = intent.getStringExtra(key);
		return s != null ? s : "";
	}

	@Override
	protected void populateViews()
	{
		setContentView(R.layout.fanzone_locator_menu_activity);

		format.formatTextView(this, R.id.menu_activity_name, text);
		format.formatTextView(this, R.id.menu_activity_section, section);

		// Empty food text hides both the label and the value. For example, a kiosk with only
		// beverages shows a single pair.
		int foodVisibility = food.length() > 0 ? View.VISIBLE : View.GONE;
		format.formatTextView(this, R.id.menu_activity_food_value, food);
		format.setViewVisibility(this, R.id.menu_activity_food_label, foodVisibility);
		format.setViewVisibility(this, R.id.menu_activity_food_value, foodVisibility);

		int beverageVisibility = beverages.length() > 0 ? View.VISIBLE : View.GONE;
		format.formatTextView(this, R.id.menu_activity_beverage_value, beverages);
		format.setViewVisibility(this, R.id.menu_activity_beverage_label, beverageVisibility);
		format.setViewVisibility(this, R.id.menu_activity_beverage_value, beverageVisibility);

		buttonMap = findViewById(R.id.menu_activity_button);
		buttonMap.setOnClickListener(this);
		// The button shows only when the extras say web map and not hidden.
		buttonMap.setVisibility(hideButton || !isWebMap ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth(text, Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	@Override
	public void onClick(View v)
	{
		if (v.equals(buttonMap))
		{
			WebLocatorActivity.viewMapFromMenu();
			// The locator is told to show the map first, then this screen is popped to reveal it.
			NavigationManager.popActivity();
			return;
		}
		super.onClick(v);
	}

	@Override
	public void onBackPressed()
	{
		// This mirrors the button's visibility test. List mode is reset only when the button would
		// be shown.
		if (isWebMap && !hideButton)
		{
			WebLocatorActivity.setListMode();
		}
		super.onBackPressed();
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_locator_menu;
	}
}
