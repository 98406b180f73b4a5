/*
 * Shows a game's highlights in one of three categories: current and previous highlights parsed as
 * HighlightData, and historical media parsed as MediaData. onCreate takes the game id, the
 * category and any already loaded data from the launching intent, and reads settings from the raw
 * live_config XML. It then starts a venue location check whose callback updates the overlay, the
 * ad and the list. The overridden hooks handle loading: loadRequired says whether to fetch,
 * loadWithNode parses a root node into the current category's slot, and populate turns that slot
 * into adapter rows. Switching tabs relaunches this activity with a new category and carries the
 * loaded current and previous data so they are not fetched again.
 */
package com.belravel.venues.mobile.live.highlights;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.live.cameras.FencedCameraSelectionActivity;
import com.belravel.venues.mobile.live.highlights.data.Highlight;
import com.belravel.venues.mobile.live.highlights.data.HighlightData;
import com.belravel.venues.mobile.live.highlights.data.HighlightSection;
import com.belravel.venues.mobile.live.highlights.list.HighlightAdapter;
import com.belravel.venues.mobile.live.highlights.list.HighlightRow;
import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.media.data.MediaData;
import com.belravel.venues.mobile.media.data.MediaGroup;
import com.belravel.venues.mobile.media.data.MediaItem;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;

public class HighlightActivity extends GeoFencedVenueActivity implements
		ListView.OnItemClickListener, ImageCache.ImageCacheListener
{
	private static final int REQUEST_LOC_SETTINGS = 1;

	/**
	 * Read in onCreate; when absent the game id is the empty string, which then also becomes the
	 * loading id and the analytics minor string.
	 */
	public static final String EXTRA_GAME_ID = "Live video activity extra game id";
	
	public static final String EXTRA_HIGHLIGHT_CATEGORY = "Highlight Activity extra highlight category"; //write for recall
	public static final String EXTRA_DATA_CURRENT = "Highlight Activity extra data current"; 			//write for recall
	public static final String EXTRA_DATA_PREVIOUS = "Highlight Activity extra data previous"; 			//write for recall
	public static final String EXTRA_DATA_HISTORICAL = "Highlight Activity extra data historical";
	
	private TextView titlebarButtonLeft;
	private TextView titlebarButtonCenter;
	private TextView titlebarButtonRight;

	private String title;
	private boolean segmented_feature;

	private Node config;
	private boolean has_tabs;
	
	private ListView list;
	private String no_highlights_text;
	private HighlightAdapter listAdapter;
	private String cams_item_title;
	private String cams_item_description;
	
	/**
	 * Chosen once per instance from the intent, defaulting to CURRENT; a tab switch starts a new
	 * instance instead of changing it.
	 */
	private HighlightCategory category;
	public enum HighlightCategory { CURRENT, PREVIOUS, HISTORICAL }
		
	/**
	 * Exactly one of these three is filled by loadWithNode, picked by category; populate reads
	 * only that one.
	 */
	private HighlightData dataCurrent;
	private HighlightData dataPrevious;
	private MediaData dataHistorical;
	/**
	 * Copied from the loaded data and shown by handleOverlay on the out-of-venue overlay when
	 * non-empty.
	 */
	private String unavailable_text;

	private View leftTab, centerTab, rightTab;

	public static ArrayList<Integer> canned_resources;

	private boolean live_cameras_disabled;

	private String gameId;

	protected void onCreate(Bundle savedInstanceState)
	{
		// 300000 ms is 5 minutes; initiateVenueCheck treats a cached location older than this as
		// expired.
		CACHE_EXPIRATION_MILLIS = 300000;
	
		Intent i = getIntent();

		if (i.hasExtra(EXTRA_GAME_ID))
			gameId = i.getStringExtra(EXTRA_GAME_ID);
		else
			gameId = "";

		// The extra is written by writeState as an enum, so it is read back as Serializable and
		// cast.
		category = (HighlightCategory) i.getSerializableExtra(EXTRA_HIGHLIGHT_CATEGORY);
		if (category == null)
			category = HighlightCategory.CURRENT;

		// Data passed in here makes loadRequired return false for that category, so no fetch is
		// needed.
		if (i.hasExtra(EXTRA_DATA_CURRENT)) {
			dataCurrent = (HighlightData) i.getSerializableExtra(EXTRA_DATA_CURRENT);
			if (dataCurrent != null)
				DLog.v("Found data current");
		}
		if (i.hasExtra(EXTRA_DATA_PREVIOUS)) {
			dataPrevious = (HighlightData) i.getSerializableExtra(EXTRA_DATA_PREVIOUS);
			if (dataPrevious != null)
				DLog.v("Found data previous");
		}
		
		config = NodeFactory.nodeFromRawXmlResource(this, R.raw.live_config);
		config.getChildWithName("HighlightsSponsor");
		has_tabs = config.hasChildWithName("HighlightsTabs");
		no_highlights_text = config.getTextForChild("NoHighlightsText");
		live_cameras_disabled = config.getBooleanChildWithName("LiveCamerasDisabled");
		
		title = config.getTextForChild("HighlightsFeatureTitle");
		
		cams_item_title = config.getTextForChild("CamerasTitle");	
		cams_item_description = config.getTextForChild("CamerasDescription");	

		segmented_feature = config.getBooleanChildWithName("LiveCombo");



		// The fields read by the overridden callbacks (title, segmented_feature, config, category)
		// are filled before this call, so they are ready if the base class calls those hooks
		// during its own onCreate.
		super.onCreate(savedInstanceState);
		
		DLog.v("GeoCheck", "***Initiating venue check in onCreate***");
		initiateVenueCheck();
	}

	/**
	 * Runs a check if any of three things holds: the venue is Wi-Fi only, the cached location is
	 * older than CACHE_EXPIRATION_MILLIS, or the user is not known to be inside. For example, a
	 * user inside a 4G venue with a two-minute-old fix triggers no check.
	 */
	private void initiateVenueCheck()
	{
		boolean out_or_unknown = !userIsInVenue();
		
		boolean wifi_only = !BaseConfig.VENUE_HAS_4G;

		if (wifi_only || LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS) || out_or_unknown) {
			final boolean show_location_dialog = !userCanceledLbsDialog();
			final boolean show_progress = true;
			// A fresh location is forced only when the user is outside or the status is unknown;
			// an expired cache alone uses the normal refresh.
			final boolean force_refresh = out_or_unknown;
			performVenueCheck(show_location_dialog, show_progress, force_refresh);
		}
	}

	private void performVenueCheck(final boolean show_location_dialog, final boolean show_progress, final boolean force_refresh)
	{
		super.venueCheck(show_location_dialog, show_progress, new LocationUpdateListener() {
			@Override
			public void onLocationUpdated(boolean request_was_made, boolean success)
			{
				// The listener may be called off the UI thread, so view changes and the list
				// refresh are posted to it.
				HighlightActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run()
					{					
						handleOverlay();
						if(AdService.LOCATION_ADS_ENABLED){
							updateAd(true);
						}
						HighlightActivity.this.refresh(false, false);
					}
				});
			}
		}, force_refresh);
	}
	
	protected void populateTitlebar() {
		super.populateTitlebar();
		
		// In segmented mode the title bar holds LIVE VIDEO and HIGHLIGHTS buttons, with HIGHLIGHTS
		// selected because this screen is the highlights side.
		if (segmented_feature) {
			View titlebarSegmented = inflate.inflate(R.layout.live_video_activity_titlebar_segmented, null);
			titlebar.setCenterView(titlebarSegmented);
			titlebarButtonLeft = (TextView) titlebarSegmented.findViewById(R.id.button_segmented_left);

			titlebarButtonLeft.setText("LIVE VIDEO");
			titlebarButtonLeft.setOnClickListener(this);
			
			titlebarButtonRight = (TextView) titlebarSegmented.findViewById(R.id.button_segmented_right);

			titlebarButtonRight.setText("HIGHLIGHTS");

			setSegButtons(Titlebar.Position.RIGHT);
			
		} else {
			// Falls back to LIVE VIDEO when the configured title is empty; title must not be null
			// here.
			String composite_title = title.length() > 0? title : "LIVE VIDEO";
			titlebar.setCenterTitleAndWidth(composite_title, Titlebar.LABEL_WIDTH_ONE_BUTTON);
		}
		
	}
	
	/**
	 * Selects exactly one segmented button; the center button is optional and is skipped when
	 * null.
	 */
	private void setSegButtons(Titlebar.Position pos) {
		switch (pos) {
		case LEFT:
			titlebarButtonLeft.setSelected(true);
			if (titlebarButtonCenter != null)
				titlebarButtonCenter.setSelected(false);
			titlebarButtonRight.setSelected(false);
			break;
		case CENTER:
			titlebarButtonLeft.setSelected(false);
			if (titlebarButtonCenter != null)
				titlebarButtonCenter.setSelected(true);
			titlebarButtonRight.setSelected(false);
			break;
		case RIGHT:
			titlebarButtonLeft.setSelected(false);
			if (titlebarButtonCenter != null)
				titlebarButtonCenter.setSelected(false);
			titlebarButtonRight.setSelected(true);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected int getLoadingPath() {

		int i = R.string.LOADING_PATH_HIGHLIGHTS_CURRENT;
		
		// Each category loads from its own string-resource path; the initial value covers an
		// unmatched case.
		switch (category) {
		case CURRENT:
			i = R.string.LOADING_PATH_HIGHLIGHTS_CURRENT;
			break;
		case PREVIOUS:
			i = R.string.LOADING_PATH_HIGHLIGHTS_PREVIOUS;
			break;
		case HISTORICAL:
			i = R.string.LOADING_PATH_HIGHLIGHTS_HISTORICAL;
			break;
		}
		
		return i;
	}

	@Override
	protected boolean loadRequired() {

		boolean b = true;
		
		// A fetch is needed only when the slot for the current category is still empty.
		switch (category) {
		case CURRENT:
			b = dataCurrent == null;
			break;
		case PREVIOUS:
			b = dataPrevious == null;
			break;
		case HISTORICAL:
			b = dataHistorical == null;
			break;
		}
		
		return b;
	}
	
	@Override
	public boolean shouldAutoupdate() {
		
		boolean b = true;
		
		// Only the PREVIOUS category stays still; current and historical lists auto-update.
		switch (category) {
		case PREVIOUS:
			b = false;
			break;
		}
		
		return b;
	}
	
	@Override
	protected boolean usesRefreshButton() {
		return true;
	}
	
	@Override
	protected boolean useHttpCachePolicy() {
		return false;
	}
	
	@Override
	protected boolean requestPositionFixWithLoad()
	{
		// Asks for a position fix along with the load only when the 4G venue check mode is on.
		return BaseConfig.MODE_4G_VENUE_CHECK;
	}

	@Override
	protected void loadWithNode(Node root) {

		// Parses the root into the slot for the current category and copies that slot's
		// unavailable text for handleOverlay.
		switch (category) {
		case CURRENT:
			dataCurrent = new HighlightData(root);
			unavailable_text = dataCurrent.unavailable_text;
			
			DLog.v("GeoCheck", "***Setting unavailable text: " + unavailable_text);
			break;
		case PREVIOUS:
			dataPrevious = new HighlightData(root);
			unavailable_text = dataPrevious.unavailable_text;
			
			DLog.v("GeoCheck", "***Setting unavailable text: " + unavailable_text);
			break;
		case HISTORICAL:
			dataHistorical = new MediaData(root);
			unavailable_text = dataHistorical.unavailable_text;
			
			DLog.v("GeoCheck", "***Setting unavailable text: " + unavailable_text);
			break;
		}
		
	}
	
	private boolean isUnitedCenter() {
		return Config.APP_ID.equals("VENUE_CHI");
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.highlight_activity);
		
		/*
		 * Set up tabs.
		 */
		leftTab = findViewById(R.id.button_segmented_left);
		centerTab = findViewById(R.id.button_segmented_center);
		rightTab = findViewById(R.id.button_segmented_right);
		
		((TextView)leftTab).setText(config.getChildWithName("HighlightsTabs").getTextForChild("Left"));
		((TextView)centerTab).setText(config.getChildWithName("HighlightsTabs").getTextForChild("Center"));
		((TextView)rightTab).setText(config.getChildWithName("HighlightsTabs").getTextForChild("Right"));
		
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		centerTab.setOnClickListener(this);
		
		setTabs(category);
		
		format.setViewVisibility(findViewById(R.id.highlight_activity_sponsor_logo), View.GONE);
		
		// The tab frame is shown only when config defines HighlightsTabs; setTabs does nothing
		// otherwise.
		format.setViewVisibility(findViewById(R.id.highlight_activity_tab_frame), has_tabs? View.VISIBLE : View.GONE);

		list = (ListView)findViewById(R.id.list);
		listAdapter = new HighlightAdapter(this);
		// Image loads report back through onImageRetreived on mainHandler.
		listAdapter.setCacheListener(this, mainHandler);
		
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);

		handleOverlay();

	}

	private void setTabs(HighlightCategory category) {

		if (has_tabs) {
			
			// Tab order runs from oldest to newest: left is HISTORICAL, center is PREVIOUS and
			// right is CURRENT.
			switch (category) {
			case CURRENT:
				rightTab.setSelected(true);
				centerTab.setSelected(false);
				leftTab.setSelected(false);
				break;
			case PREVIOUS:
				rightTab.setSelected(false);
				centerTab.setSelected(true);
				leftTab.setSelected(false);
				break;
			case HISTORICAL:
				rightTab.setSelected(false);
				centerTab.setSelected(false);
				leftTab.setSelected(true);
				break;
			}

		}
		
	}
	
	@Override
	protected void populate() {
		
		// Flattens the current category's data into rows, a heading row per section followed by
		// its items. For example, CURRENT with cameras enabled and two sections of 3 and 1
		// highlights gives 1 + 2 + 4 = 7 rows. Assumes that category's data has been loaded.
		ArrayList<HighlightRow> rows = new ArrayList<HighlightRow>();

		switch (category) {
		case CURRENT:

			// The cameras entry row appears only when live cameras are enabled and the title bar
			// is not segmented, since the segmented bar already offers LIVE VIDEO.
			if (!live_cameras_disabled && !segmented_feature) {
				HighlightRow cams_row = new HighlightRow(cams_item_title, cams_item_description, true);
				rows.add(cams_row);
			}

			// An empty section list yields a single placeholder row with the configured text.
			if (dataCurrent.sections.size() == 0) {
				HighlightRow no_mind = new HighlightRow(no_highlights_text, HighlightRow.Type.NO_HIGHLIGHTS);
				rows.add(no_mind);
			}
			
			for (HighlightSection section : dataCurrent.sections) {
				
				HighlightRow heading_row = new HighlightRow(section);
				rows.add(heading_row);

				for (Highlight h : section.highlights) {

					HighlightRow content_row = new HighlightRow(h);
					rows.add(content_row);
					
				}
				
			}

			break;
		case PREVIOUS:
			
			if (dataPrevious.sections.size() == 0) {
				HighlightRow no_mind = new HighlightRow(no_highlights_text, HighlightRow.Type.NO_HIGHLIGHTS);
				rows.add(no_mind);
			}
			
			for (HighlightSection section : dataPrevious.sections) {

				HighlightRow heading_row = new HighlightRow(section.heading);
				rows.add(heading_row);
				
				for (Highlight h : section.highlights) {

					HighlightRow row = new HighlightRow(h);
					rows.add(row);
					
				}

			}
			
			break;
		case HISTORICAL:

			if (dataHistorical.size() == 0) {
				HighlightRow noMedia = new HighlightRow(HighlightRow.Type.NO_MEDIA);
				rows.add(noMedia);
			}
			
			for (MediaGroup section : dataHistorical) {

				HighlightRow heading_row = new HighlightRow(section.heading);
				rows.add(heading_row);
				
				for (MediaItem mi : section) {
					
					// Each media row carries the group-wide image size and crop flags.
					HighlightRow row = new HighlightRow(mi, dataHistorical.hasLargeImages, dataHistorical.topCropImages);
					rows.add(row);
					
				}
			}
			
			break;
		}

		listAdapter.setItems(rows);
		
		// Redraws views already on screen so they show the new rows.
		list.invalidateViews();
	}

	private void handleOverlay() {
		DLog.v("GeoCheck", "***HANDLING overlay for venue status: " + venueStatus());
		
		if(FencedCameraSelectionActivity.MULTICAST_DEMO){
			overlayView.setVisibility(View.GONE);
		}
		
		boolean in_venue = userIsInVenue();

		DLog.v("GeoCheck", "***User is in venue: " + in_venue);
		// The overlay blocks only the HISTORICAL category, and only when the user is not confirmed
		// inside the venue; every other case hides it.
		if (!in_venue && category == HighlightCategory.HISTORICAL) {

			DLog.v("GeoCheck", "***Setting overlay to visible: ");

			overlayView.setVisibility(View.VISIBLE);
			
			// A null or empty server text falls back to the built-in message.
			if (unavailable_text != null && unavailable_text.length() > 0) {
				overlayLabel.setText(unavailable_text);
			} else {
				overlayLabel.setText("This feature is only available inside the venue.");
			}
						
			overlayView.setOnClickListener(this);
			
		} else {
			DLog.v("GeoCheck", "***Setting overlay to gone: ");
			
			overlayView.setVisibility(View.GONE);
		}
		
		handleBranding(in_venue);
		
	}
	
	private void handleBranding(boolean in_venue) {	
		
		// The sponsor image is shown only inside the venue.
		if (in_venue) {
			sponsorImage.setVisibility(View.VISIBLE);

		} else {
			sponsorImage.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// Refresh re-runs the venue check and also reloads the list.
		if(v.equals(refreshButton)){
			initiateVenueCheck();
			refresh(true, false);
		}else if (v.equals(leftTab) && category != HighlightCategory.HISTORICAL) {
			
			setTabs(HighlightCategory.HISTORICAL);
			
			Intent i = new Intent(this, HighlightActivity.class);
			writeState(i, HighlightCategory.HISTORICAL);
			NavigationManager.replaceTopActivity(this, i);
			overridePendingTransition(0, 0);
			
		} else if (v.equals(centerTab) && category != HighlightCategory.PREVIOUS) {
			
			setTabs(HighlightCategory.PREVIOUS);
			
			Intent i = new Intent(this, HighlightActivity.class);
			writeState(i, HighlightCategory.PREVIOUS);
			NavigationManager.replaceTopActivity(this, i);
			overridePendingTransition(0, 0);
			
		} else if (v.equals(rightTab) && category != HighlightCategory.CURRENT) {
			
			setTabs(HighlightCategory.CURRENT);
			
			Intent i = new Intent(this, HighlightActivity.class);
			writeState(i, HighlightCategory.CURRENT);
			NavigationManager.replaceTopActivity(this, i);
			overridePendingTransition(0, 0);

		} else if (segmented_feature) {

			if (v.equals(titlebarButtonLeft)) {

				setSegButtons(Titlebar.Position.LEFT);

				// The LIVE VIDEO button is highlighted in any case, but it only goes to camera
				// selection with the game id when venue checking is enabled.
				if (BaseConfig.VENUE_CHECK_VERSION > 0) {
					Intent i = new Intent(this, FencedCameraSelectionActivity.class);
					i.putExtra("Camera selection activity extra game id", gameId);
					NavigationManager.replaceTopActivity(this, i);				
				}
				
				
			} else if (v.equals(titlebarButtonRight)) {
				setSegButtons(Titlebar.Position.RIGHT);
			}
			
		}
		
		// Always reached, so the base class also handles clicks on its own views such as the
		// overlay.
		super.onClick(v);
	}


	/**
	 * Only non-null current and previous data is carried; historical data is not, so a new
	 * HISTORICAL instance always loads again.
	 */
	private void writeState(Intent intent, HighlightCategory cat) {
		
		if (dataCurrent != null)
			intent.putExtra(EXTRA_DATA_CURRENT, dataCurrent);
		if (dataPrevious != null)
			intent.putExtra(EXTRA_DATA_PREVIOUS, dataPrevious);
		intent.putExtra(EXTRA_HIGHLIGHT_CATEGORY, cat);
		
	}

	@Override
	public void onItemClick(AdapterView<?> av, View v, int i, long id) {
		
		HighlightRow row = listAdapter.itemAtIndex(i);

		// Rows of other types, such as headings and placeholders, do nothing when tapped.
		switch (row.type) {
		case HIGHLIGHT:
			
			openHighlight(this, row.highlight);
			
			break;
		case CAMERAS:
			
			if (BaseConfig.VENUE_CHECK_VERSION > 0) {
				Intent intent = new Intent(this, FencedCameraSelectionActivity.class);
				startActivity(intent);
			}

			break;
		case NEWS_LG:
		case AUDIO_LG:
		case VIDEO:
		case VIDEO_LG:
		case PHOTOS_LG:

			// Media rows play through MediaActivity, tagged with an analytics id that only VIDEO
			// items get.
			MediaActivity.playMediaItem(this, row.item, getResourceId(row.item.type));
			break;
		}
	}

	/**
	 * Returns the video-on-demand analytics string for VIDEO and null for every other type.
	 */
	private String getResourceId(MediaItem.Type type) {

		String res_id = null;

		switch (type) {
		case VIDEO:
			res_id = getResources().getString(R.string.analytics_res_major_video_vod);
		}

		return res_id;

	}

	/**
	 * Static so other screens can open a highlight by passing its id and title to camera
	 * selection; nothing opens when venue checking is off.
	 */
	public static void openHighlight(Context c, Highlight row) 
	{
		
		if (BaseConfig.VENUE_CHECK_VERSION > 0) {
			Intent intent = new Intent(c, FencedCameraSelectionActivity.class);
			intent.putExtra("Camera seelction extra replay id", row.id);
			intent.putExtra("Camera seelction extra replay title", row.title);
			c.startActivity(intent);
		}
	}

	@Override
	public void onImageRetreived(String path, Bitmap image, Object tag) {
		
		// The tag must be the MediaItem the request was made for; row views are found by its id.
		MediaItem item = (MediaItem) tag;

		View headlines = list.findViewWithTag(item.id);

		// A null view means no visible row carries that id, so the image is dropped.
		if (headlines != null && image != null)
			format.formatImageView(headlines, R.id.media_item_image, image, true);
		
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		
		int i;
		switch (category) {
		// The default label falls into CURRENT, so an unmatched category still reports as
		// highlights.
		default:
		case CURRENT:
			i = R.string.analytics_res_major_highlights;
			break;
		case PREVIOUS:
			i = R.string.analytics_res_major_highlights_prev;
			break;
		case HISTORICAL:
			i = R.string.analytics_res_major_in_venue_vod;
			break;
		}
		
		return i;
	}
	
	@Override
	protected String getAnalyticsMinorString() {
		
		String minor = "";
		
		// Current and previous views report the game id, while historical media is not tied to a
		// game.
		switch (category) {
		default:
		case CURRENT:
		case PREVIOUS:
			minor = gameId;
			break;
		case HISTORICAL:
			minor = "";
			break;
		}
		
		return minor;
	}
	
	@Override
	protected String getLoadingId() {

		return gameId;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful return from the location-settings request closes this screen; other results
		// and request codes are ignored.
		switch (requestCode) {
			case REQUEST_LOC_SETTINGS:
				// Result of the request for location settings
				if(resultCode == RESULT_OK){
					DLog.v("Calling on ACtivty for result");
					finish();
				}
			break;
			default:
				break;
		}

	}
}
