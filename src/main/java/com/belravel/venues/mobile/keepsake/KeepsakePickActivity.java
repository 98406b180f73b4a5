/*
 * Shows the keepsakes passed in the intent as thumbnails, two per row, and returns the one the
 * user taps. populate builds the rows and records which ImageView shows each keepsake and which
 * keepsake each view stands for, then requests every preview image from ImageCache.
 * onImageRetreived draws each image into its view, and onClick sets the result and pops the
 * activity.
 */
package com.belravel.venues.mobile.keepsake;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class KeepsakePickActivity extends YinzMenuActivity implements View.OnClickListener, ImageCache.ImageCacheListener {
	public static final String EXTRA_KEEPSAKE_DATA = "Keepsake Pick Activity extra keepsake data";
	public static final String EXTRA_SELECTED_KEEPSAKE = "Keepsake Pick Activity extra selected keepsake";

	private ArrayList<Keepsake> keepsakes;
	/**
	 * The keys are the same instances as in the list. Because Keepsake defines no equals, lookups
	 * match by identity.
	 */
	private HashMap<Keepsake,ImageView> thumbMap = new HashMap<Keepsake,ImageView>();
	private HashMap<View,Keepsake> buttonMap = new HashMap<View,Keepsake>();
	
	private LinearLayout frame;
	
	private boolean resumed;
	private boolean paused;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, and populate iterates over this list, so the extra is
		// expected to be present.
		keepsakes = (ArrayList<Keepsake>)getIntent().getSerializableExtra(EXTRA_KEEPSAKE_DATA);
		
		super.onCreate(savedInstanceState);
		populate();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		paused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		paused = true;
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitle("Pick Your Keepsake");
		titlebar.hideAllLeftViews();
	}
	
	private void populate() {
		setContentView(R.layout.keepsake_pick_activity);
		frame = (LinearLayout) findViewById(R.id.keepsake_pick_activity_frame);
		
		// The loop steps by two so that each row holds keepsakes i and i+1. With 5 keepsakes, rows
		// start at 0, 2 and 4, and the last row fills only its left thumbnail.
		for(int i = 0;i < keepsakes.size(); i += 2) {
			View row = inflate.inflate(R.layout.keepsake_selection_row, null);
			frame.addView(row);
			
			Keepsake k1 = keepsakes.get(i);
			ImageView thumb1 = (ImageView) row.findViewById(R.id.keepsake_selection_row_thumb_left);
			thumbMap.put(k1, thumb1);
			thumb1.setOnClickListener(this);
			buttonMap.put(thumb1,k1);
			
			if(i + 1 < keepsakes.size()) {
				Keepsake k2 = keepsakes.get(i+1);
				ImageView thumb2 = (ImageView) row.findViewById(R.id.keepsake_selection_row_thumb_right);
				thumbMap.put(k2, thumb2);
				thumb2.setOnClickListener(this);
				buttonMap.put(thumb2,k2);
			}
		}
		
		for(Keepsake k : keepsakes) {
			// The keepsake is passed as the callback object so its thumbnail can be found again.
			// The preview URL is loaded here, not thumb_url.
			ImageCache.retreiveImage(mainHandler, k.preview_url, this,k);
		}
	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object object) {
		Keepsake k = (Keepsake) object;

		if(thumbMap != null){
			ImageView thumb = thumbMap.get(k);
			// A null bitmap leaves the thumbnail unchanged.
			if(image != null) {
				format.formatImageView(thumb, image);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(buttonMap.containsKey(v)) {
			Keepsake k = buttonMap.get(v);
			
			Intent i = new Intent();
			// Keepsake is Serializable, so it can be put into the result intent. RESULT_OK is set
			// before NavigationManager closes this screen.
			i.putExtra(EXTRA_SELECTED_KEEPSAKE, k);
			super.setResult(RESULT_OK,i);
			
			NavigationManager.popActivity();
		}
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_keepsake_select;
	}
}
