/*
 * Base for the live video screens that share a two-segment titlebar switching between camera
 * angles and replays; each subclass declares its segment through getType. onCreate reads the game
 * id and any serialized replay data from the intent, and saved instance state overrides that data;
 * onSaveInstanceState stores it again. Tapping the other segment replaces the current screen with
 * the matching activity, and writeState carries the game id and replay data across.
 */
package com.belravel.venues.mobile.live.cameras;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.venues.mobile.live.cameras.data.CameraData;
import com.belravel.venues.mobile.live.highlights.HighlightActivity;
import com.belravel.venues.mobile.live.highlights.data.HighlightData;
import com.belravel.venues.mobileapp.R;

public abstract class LiveVideoActivity extends GeoFencedVenueActivity
{	
	public final static String EXTRA_GAME_ID = "Live video activity extra game id";
	private final static String EXTRA_DATA_CAMERAS = "Live video activity extra camera angles data"; 
	private final static String EXTRA_DATA_REPLAYS = "Live video activity extra replays data"; 
	
	protected static enum LiveVideoActivityType {CAMERAS,REPLAYS}
	public static boolean LIVE_ANGLES_DISABLED = false;
	public static boolean RTSPX_STREAMING = false;
	
	protected String gameId;
	protected CameraData dataCameras;
	protected HighlightData dataHighlights;
	
	private TextView titlebarButtonCameras, titlebarButtonReplays;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {		
		Intent intent = super.getIntent();
		if (intent.hasExtra(LiveVideoActivity.EXTRA_GAME_ID)) {
			this.gameId = intent.getStringExtra(EXTRA_GAME_ID);
		}
		else {
			this.gameId = "";
		}
		
		if (intent.hasExtra(LiveVideoActivity.EXTRA_DATA_REPLAYS)) {
			HighlightData in_dataReplays = (HighlightData)
					intent.getSerializableExtra(LiveVideoActivity.EXTRA_DATA_REPLAYS);
			this.dataHighlights = in_dataReplays;
		}
		// Read after the intent so that restored data takes precedence over the launch extras.
		if (savedInstanceState != null && savedInstanceState.containsKey(LiveVideoActivity.EXTRA_DATA_REPLAYS)) {
			this.dataHighlights = (HighlightData)
					savedInstanceState.getSerializable(LiveVideoActivity.EXTRA_DATA_REPLAYS);
		}

		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onPause()
    {
		super.onPause();
	}
	
	/**
	 * Only non-null replay data is saved, so a restore without it keeps whatever the intent
	 * supplied.
	 */
	protected void onSaveInstanceState(android.os.Bundle outState)
    {
		if (dataHighlights != null) outState.putSerializable(EXTRA_DATA_REPLAYS, dataHighlights);
		super.onSaveInstanceState(outState);
	};
	
	@Override
	protected String getLoadingId()
    {
		  return gameId;
	}
	
	/**
	 * Every type falls through to default, so a load is always required.
	 */
	protected boolean loadRequired()
	{
		switch(getType()) {
		default:
			return true;
		}
	}
	
	@Override
	protected boolean usesRefreshButton()
    {
	    return true;
    }
	
	@Override
	public boolean shouldAutoupdate()
	{
		switch(getType())
		{
		default:
			return true;
		}
	}
	
	@Override
	protected void populateTitlebar() {
		// The segmented view is installed before the base titlebar is populated; listeners are
		// attached only to the segment buttons the layout actually contains.
		View titlebarSegmented = inflate.inflate(R.layout.live_video_activity_titlebar_segmented, null);										
		titlebar.setCenterView(titlebarSegmented);
		
		titlebarButtonCameras = (TextView) titlebarSegmented.findViewById(R.id.titlebar_segmented_left);
		if (titlebarButtonCameras != null){
			titlebarButtonCameras.setOnClickListener(this);
		}
		titlebarButtonReplays = (TextView) titlebarSegmented.findViewById(R.id.titlebar_segmented_right);
		if (titlebarButtonReplays != null){
			titlebarButtonReplays.setOnClickListener(this);
		}
		
		setSegButtons(getType());
		super.populateTitlebar();
	}
	
	/**
	 * Selects the segment matching type and clears the other one.
	 */
	private void setSegButtons(LiveVideoActivityType type){
		switch (type){
		case CAMERAS:
			titlebarButtonCameras.setSelected(true);
			if (titlebarButtonReplays != null)
				titlebarButtonReplays.setSelected(false);
			break;
		case REPLAYS:
			if (titlebarButtonCameras != null)
				titlebarButtonCameras.setSelected(false);
			if (titlebarButtonReplays != null)
				titlebarButtonReplays.setSelected(true);
			break;
		}
	}
	
	
	/**
	 * Tapping the segment already shown only reaches the base handler. Tapping the other segment
	 * selects it at once, then replaces the top activity; the replays screen is opened on its
	 * current highlight category.
	 */
	@Override
	public void onClick(View v)
	{
		LiveVideoActivityType type = getType();
		if (v.equals(titlebarButtonCameras))
		{
			if (type != LiveVideoActivityType.CAMERAS)
			{
				setSegButtons(LiveVideoActivityType.CAMERAS);
				Intent i = new Intent(this, CameraSelectionActivity.class);
				writeState(i);
				NavigationManager.replaceTopActivity(this, i);
			}
		}
		else if (v.equals(titlebarButtonReplays))
		{
			if (type != LiveVideoActivityType.REPLAYS)
			{
				setSegButtons(LiveVideoActivityType.REPLAYS);
				Intent i = new Intent(this, HighlightActivity.class);
				writeState(i);
				i.putExtra("Highlight Activity extra highlight category", HighlightActivity.HighlightCategory.CURRENT);
				NavigationManager.replaceTopActivity(this, i);
			}
		}
		
        super.onClick(v);
	}
	
	/**
	 * The game id is passed only when non-empty, so the receiving onCreate falls back to "" either
	 * way.
	 */
	private void writeState(Intent i)
	{
		if (dataHighlights != null) i.putExtra(EXTRA_DATA_REPLAYS, dataHighlights);
		if (gameId != null && !gameId.equals("")) i.putExtra(EXTRA_GAME_ID, gameId);
	}
	
	/**
	 * Drives the selected segment, the navigation in onClick and the per-type switches above.
	 */
	protected abstract LiveVideoActivityType getType();
}
