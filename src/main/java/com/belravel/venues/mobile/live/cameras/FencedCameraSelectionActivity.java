/*
 * Shows a grid of camera angles for live or replay video, gated by whether the user is inside the
 * venue. onCreate picks Live or Replay mode from the launching intent, reads the title and
 * segmented-titlebar setting from a raw XML config, then starts the venue check and device
 * tracking. The check's callback redraws the out-of-venue overlay, ad and content on the UI
 * thread. Loaded XML becomes a CameraData list in loadWithNode, which populate lays out two angles
 * per row: buttonMap links each button to its angle and thumbMap links each angle to its thumbnail
 * view. A tap routes the angle's URL to an RTMP web player, a video player or, in the multicast
 * demo, a multicast player.
 */
package com.belravel.venues.mobile.live.cameras;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nativemedia.app.MulticastPlayerActivity;
import com.belravel.sobek.agent.android.SobekAgent;
import com.belravel.venues.mobile.live.cameras.data.CameraAngle;
import com.belravel.venues.mobile.live.cameras.data.CameraData;
import com.belravel.venues.mobile.video.VideoPlayerActivity;
import com.belravel.venues.mobile.web.RtmpWebActivity;
import com.belravel.venues.mobileapp.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the click listener for angle buttons, the refresh button and the overlay, and as the
 * image cache listener that receives thumbnails fetched in the background.
 */
public class FencedCameraSelectionActivity extends GeoFencedVenueActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{	
	public final static String EXTRA_REPLAY_TITLE = "Camera seelction extra replay title";
	public final static String EXTRA_REPLAY_ID = "Camera seelction extra replay id";
	public final static String EXTRA_GAME_ID = "Camera selection activity extra game id";
	/**
	 * Shared agent used by start and stop tracking; if it is null while tracking is enabled, the
	 * resulting exception is caught and logged rather than failing onCreate.
	 */
	public static SobekAgent sobekAgent;
	public static boolean SOBEK_TRACKING_ENABLED = true;
	/**
	 * When set, loading uses a fixed demo XML, angles are renumbered in order, the overlay is
	 * always hidden and live taps open the multicast player.
	 */
	public static boolean MULTICAST_DEMO = false;
	private enum Mode {Live, Replay}

	/**
	 * Set once in onCreate: Replay when the intent carries EXTRA_REPLAY_ID, Live otherwise.
	 */
	private Mode mode;
	private String replayTitle, replayId, title, gameId;
	private boolean overlayHandled;
	/**
	 * Read from the LiveCombo config entry; when true, Live mode keeps the base titlebar without
	 * overriding its center title.
	 */
	private boolean segmented_feature;
	public static String LIVE_CAMERAS_TITLE;
	public static String DESCRIPTION_TEXT = "";
	/**
	 * Rebuilt on every populate so that only buttons currently on screen resolve to an angle in
	 * onClick.
	 */
	private Map<View, CameraAngle> buttonMap;
	/**
	 * Stays null until the first populate, which is why the thumbnail callbacks check it before
	 * use.
	 */
	private Map<CameraAngle, ImageView> thumbMap;
	private CameraData data;
    private Node config;
	private TextView titlebarButtonLeft, titlebarButtonCenter, titlebarButtonRight;
	private ViewGroup buttonFrame;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		// Set a short CACHE_EXPIRATION_MILLIS for live content
		CACHE_EXPIRATION_MILLIS = 0;
		
		Intent intent = super.getIntent();

		// The presence of the extra, not its value, selects Replay mode.
		if (intent.hasExtra(EXTRA_REPLAY_ID))
        {
			mode = Mode.Replay;
			replayId = intent.getStringExtra(EXTRA_REPLAY_ID);
			replayTitle = intent.getStringExtra(EXTRA_REPLAY_TITLE);
		}
		else
        {
			mode = Mode.Live;
			replayId = "";
			replayTitle = "";
		}

        config = NodeFactory.nodeFromRawXmlResource(this, R.raw.live_config);

        config.getChildWithName("HighlightsSponsor");
        
        title = config.getTextForChild("CamerasFeatureTitle");
        // An empty CamerasFeatureTitle entry falls back to a fixed title.
        if (title.length() == 0){
        	title = "Live Cameras";
        }

        segmented_feature = config.getBooleanChildWithName("LiveCombo");
		
		if (intent.hasExtra(EXTRA_GAME_ID)) {
			gameId = intent.getStringExtra(EXTRA_GAME_ID);
		} else {
			gameId = "";
		}

		// Created here so onClick can query it even before the first populate replaces it.
		buttonMap = new HashMap<View, CameraAngle>();
		// Mode, ids, title and config are all set before the base onCreate runs, so the overridden
		// hooks that read them already have values.
		super.onCreate(savedInstanceState);
		initiateVenueCheck();
		startSobekTracking(15, TimeUnit.SECONDS);
	}
	
	/**
	 * A check runs if any one condition holds: the venue has no 4G, the cached location is older
	 * than CACHE_EXPIRATION_MILLIS, or the user is not known to be in the venue. For example, a
	 * user in a 4G venue with a fresh cache gets no check. The popup is suppressed once the user
	 * has cancelled the location dialog, and the cache is bypassed only when the user is out or
	 * unknown.
	 */
	private void initiateVenueCheck(){
		// perform venue check
    	boolean out_or_unknown = true;
    	if (userIsInVenue())
    		out_or_unknown = false;
    	boolean wifi_only = false;
    	if (!BaseConfig.VENUE_HAS_4G)
    		wifi_only = true;
		if (wifi_only || LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS)  || out_or_unknown){
			performVenueCheck(!userCanceledLbsDialog(), true, out_or_unknown);
		}
	}
	
	private void performVenueCheck(boolean showPopup, boolean showSpinner, boolean bypassCache)
	{
		// The callback ignores its two flags: whatever the outcome, it re-evaluates the overlay,
		// refreshes the location ad if enabled and reloads. It is posted to the UI thread because
		// it touches views.
		super.venueCheck(showPopup, showSpinner, new LocationUpdateListener()
		{
			@Override
			public void onLocationUpdated(boolean locationRequestMade, boolean success)
			{
				runOnUiThread(new Runnable(){

                    @Override
                    public void run() {

                        handleOverlay();

                        if(AdService.LOCATION_ADS_ENABLED)
                            updateAd(true);

                        refresh(false, false);
                    }

                });
			}
		}, bypassCache);
	}
	
	@Override
	protected void onResume()
    {
		super.onResume();
	}
	
	@Override
	protected void onPause()
    {
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
    {
		stopSobekTracking();
		super.onDestroy();
	}
	
	@Override
	protected boolean reportLocationParameters() {
		return true;
	}

	@Override
	protected boolean shouldRefreshOnResume() {
		return false;
	}

	@Override
	protected int getLoadingPath() {return R.string.LOADING_PATH_CAMERAS;}

	@Override
    protected String getLoadingUrl()
    {
	    if (MULTICAST_DEMO)
	    	return "http://resources.example/xml/live_cameras_multicast_demo.xml";
        return null;
    }
	
	@Override
    protected boolean usesRefreshButton()
    {
	    return true;
    }
	
	@Override
    protected boolean useHttpCachePolicy()
    {
		return false;
    }
	
	/**
	 * Live loads with an empty id; Replay passes the replay id taken from the intent.
	 */
	@Override
	protected String getLoadingId()
	{
		String s = "";
		switch(mode){
		case Live:
			s = "";
			break;
		case Replay:
			s = replayId;
			break;
		}
		return s;
	}
	
	/**
	 * Replaces the whole angle list on each load. In demo mode, indexes follow iteration order, so
	 * three angles get 0, 1 and 2.
	 */
	@Override
	protected void loadWithNode(Node node) {
		data = new CameraData(node);
	
		if (MULTICAST_DEMO) {
			int i=0;
			for (CameraAngle angle : data) {
				angle.index = i;
				i++;
			}
		}
	}

	@Override
	protected void populateTitlebar() {
		
		// Replay always overrides the center title; Live does so only when the segmented feature
		// is off.
		switch (mode)
		{
		case Live:
			super.populateTitlebar();
			if (!segmented_feature) {
				titlebar.setCenterTitle(title);
			}
			break;
		case Replay:
			super.populateTitlebar();
			titlebar.setCenterTitle("Choose Replay Angle");
			break;
		}   
	}
	
	
	/**
	 * Marks the button at pos as selected and the other two as unselected; the center button may
	 * be absent, while left and right are expected to exist.
	 */
	private void setSegButtons(Titlebar.Position pos){
		switch (pos){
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
	protected void populateViews() {		
		setContentView(R.layout.camera_selection_activity);
		buttonFrame = (ViewGroup) findViewById(R.id.camera_selection_activity_frame);
		
		// Applies the overlay for the current venue status as soon as the layout exists, before
		// any data is shown.
		handleOverlay();
	}
	
	/**
	 * Places angles in pairs per row. With five angles, rows start at i = 0, 2 and 4, and the last
	 * row shows only its left cell. The right button is made INVISIBLE rather than GONE, so it
	 * keeps its space and the left cell stays the same width as in other rows.
	 */
	@Override
	protected void populate() {
		buttonFrame.removeAllViews();
		// Fresh maps drop links to views removed by removeAllViews above.
		this.buttonMap = new HashMap<View, CameraAngle>();
		this.thumbMap = new HashMap<CameraAngle, ImageView>();
		for (int i = 0; i < data.size(); i += 2)
        {
			View row = inflate.inflate(R.layout.camera_angle_row, null);
			buttonFrame.addView(row);
			CameraAngle angle = data.get(i);
			format.formatTextView(row, R.id.camera_selection_row_label_left, angle.title);
			format.formatImageView(row, R.id.camera_selection_row_thumb_left, angle.thumb);
			this.thumbMap.put(angle, (ImageView) row.findViewById(R.id.camera_selection_row_thumb_left));
			
			DLog.v("Angle url: "+angle.url);
			View button = row.findViewById(R.id.camera_selection_row_button_left);
			button.setOnClickListener(this);
			this.buttonMap.put(button, angle);
			
			if (i + 1 < data.size()){
				angle = data.get(i + 1);
				format.formatTextView(row, R.id.camera_selection_row_label_right, angle.title);
				format.formatImageView(row, R.id.camera_selection_row_thumb_right, angle.thumb);
				this.thumbMap.put(angle, (ImageView) row.findViewById(R.id.camera_selection_row_thumb_right));
				button = row.findViewById(R.id.camera_selection_row_button_right);
				button.setOnClickListener(this);
				this.buttonMap.put(button, angle);
			}
			else {
				format.setViewVisibility(row, R.id.camera_selection_row_button_right, View.INVISIBLE);
			}
		}
		
		// Outside canned mode each thumbnail is fetched in the background and delivered to
		// onImageRetreived with the angle as its tag. In canned mode it is decoded from the
		// content URI synchronously and applied at once; if the file is missing, angle.thumb keeps
		// its previous value.
		for (CameraAngle angle : data) {
			if (!BaseConfig.CANNED){
				ImageCache.retreiveImage(mainHandler, angle.thumbUrl, this, angle);
			}
			else{
				InputStream in = null;
				try {
					in = getContentResolver().openInputStream(Uri.parse(angle.thumbUrl));
					angle.thumb = BitmapFactory.decodeStream(in);
				} catch (FileNotFoundException e) {
					DLog.e("Unable to load canned photo from ("+angle.thumbUrl+")", e);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							DLog.e("Unable to close canned photo stream", e);
						}
					}
				}
				if (thumbMap == null) break;
				ImageView thumb = thumbMap.get(angle);
				format.formatImageView(thumb, angle.thumb);
			}
			
		}		
		
		// With no angles, the data's no-content text replaces the button grid.
		if (!(data.size() > 0))
        {
			TextView tv = (TextView) findViewById(R.id.no_content_text);
			tv.setText(data.no_content_text);
			tv.setVisibility(View.VISIBLE);
			buttonFrame.setVisibility(View.GONE);
		}
        else
        {
			findViewById(R.id.no_content_text).setVisibility(View.GONE);
			buttonFrame.setVisibility(View.VISIBLE);
		}
		// Overlay text comes from the data's unavailable_text when it is non-empty, otherwise from
		// a fixed message.
		if(overlayLabel != null){
			if(data.unavailable_text.length() > 0){
				overlayLabel.setText(data.unavailable_text);
			}
			else{
				overlayLabel.setText("This feature is only available inside the venue.");
			}
		}
			
	}
	
	/**
	 * In demo mode the overlay is hidden and branding and overlayHandled are left untouched.
	 * Outside the venue, the branding logo is looked up by resource name, where 0 means no such
	 * resource and so no logo. A cached logo shows at once; otherwise it shows only when a
	 * non-null image arrives. Clicks on the overlay reach onClick, which matches no angle and
	 * passes them on to the base class.
	 */
	private void handleOverlay() {		
		DLog.v("GeoCheck","***HANDLING overlay for venue status: "+venueStatus());
		if (MULTICAST_DEMO) {
			this.overlayView.setVisibility(View.GONE);
		}
		else {
			boolean in_venue = userIsInVenue();
			if (in_venue) {
				this.overlayView.setVisibility(View.GONE);
			}
			else {
				this.overlayView.setVisibility(View.VISIBLE);
				int logo_res = ResourceCache.retrieveStringResourceId(this, "live_video_overlay_branding_image");
				if (logo_res != 0) {
					String url = getResources().getString(logo_res);
					if (ThumbnailCache.containsImageForUrl(url)){
						overlayLogo.setImageBitmap(ThumbnailCache.cachedImageForUrl(url));
						overlayLogo.setVisibility(View.VISIBLE);
					}
					else{
						ThumbnailCache.retreiveImage(mainHandler, url, new ImageCache.ImageCacheListener() {
							public void onImageRetreived(String url, Bitmap image,
									Object object) {
								if (image != null){
									overlayLogo.setImageBitmap(image);
									overlayLogo.setVisibility(View.VISIBLE);
								}
								
							}
						}, null);
					}
				}
				this.overlayView.setOnClickListener(this);
			}
			handleBranding(in_venue);
			this.overlayHandled = true;
		}
	}
	
	/**
	 * The sponsor image is shown only in the venue.
	 */
	private void handleBranding(boolean in_venue) {
		if (in_venue) {
			this.sponsorImage.setVisibility(View.VISIBLE);
		}
		else {
			this.sponsorImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Power and system trackers poll at the given interval; telephony and wifi take none. Because
	 * one try covers all four, an exception from an earlier tracker leaves the later ones
	 * unstarted.
	 */
	private void startSobekTracking(int interval, TimeUnit unit) {
        if (SOBEK_TRACKING_ENABLED){
            DLog.v("SobekAgent1","Calling startSobekTracking()");
            try{

                sobekAgent.getPowerTracker().startTracking(interval, unit);
                sobekAgent.getSystemTracker().startTracking(interval, unit);
                sobekAgent.getTelephonyTracker().startTracking();
                sobekAgent.getWifiTracker().startTracking();
            }catch(Exception ex){
                DLog.v("SobekAgent1", "Caught Exception starting tracking: msg: " + ex.getMessage() + " cause: " + ex.getCause());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same single try as startSobekTracking, so a failing tracker leaves the later ones running.
     */
    private void stopSobekTracking() {
        if (SOBEK_TRACKING_ENABLED){
            {
                try {

                    sobekAgent.getPowerTracker().stopTracking();
                    sobekAgent.getSystemTracker().stopTracking();
                    sobekAgent.getTelephonyTracker().stopTracking();
                    sobekAgent.getWifiTracker().stopTracking();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
	}
	
	/**
	 * Each click is forwarded to the base class after local handling, including refresh and angle
	 * taps.
	 */
	@Override
	public void onClick(View v)
	{
		
			if (v.equals(refreshButton))
			{
				initiateVenueCheck();
				// A manual refresh also re-runs the venue check, so the overlay follows the user's
				// current location.
				refresh(true, false);
			}
			else if (buttonMap.containsKey(v))
			{
				CameraAngle angle = buttonMap.get(v);
				Intent intent;
				if (MULTICAST_DEMO && (mode == Mode.Live)) {
					intent = new Intent(this, MulticastPlayerActivity.class);
					intent.putExtra("", angle.url);
					intent.putExtra("", false);
					intent.putExtra("", false);
				}
				else {
					if (angle.url.startsWith("rtmp://")) {
						intent = new Intent(this, RtmpWebActivity.class);
						intent.putExtra("Web activity extra url", angle.url);
	
						
						intent.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_video_live_play));
						intent.putExtra("Web activity extra analytics minor res", angle.id);
					}
					else {
						intent = new Intent(this, VideoPlayerActivity.class);
						intent.putExtra("Video player activity extra url", angle.url);
						
						switch(mode)
						{
						case Live:
							intent.putExtra("Video player activity extra analytics major res",
									getResources().getString(R.string.analytics_res_major_video_live_play));
							intent.putExtra("Video player activity extra analytics minor res", angle.id);
							intent.putExtra("Video player activity extra analytics video title", angle.title);
							intent.putExtra("Video player activity extra boolean is live", true);
							break;
							
						case Replay:
							intent.putExtra("Video player activity extra analytics major res", 
									getResources().getString(R.string.analytics_res_major_video_replay_play));
							intent.putExtra("Video player activity extra analytics minor res", replayId);
							// The replay title is joined with the angle title, so "Goal" and "End
							// Zone" give "Goal - End Zone".
							intent.putExtra("Video player activity extra analytics video title", replayTitle + " - " + angle.title);
							break;
							
						default:
							intent.putExtra("Video player activity extra analytics major res",
									getResources().getString(R.string.analytics_res_major_video_replay_play));
							intent.putExtra("Video player activity extra analytics minor res", angle.id);
						}
					}
				}
					
				DLog.v("Url for replay: "+angle.url);

				super.startActivity(intent);
			}

        super.onClick(v);
	}
	
	

	/**
	 * The angle travels as the callback tag. Its thumb is stored even when no views exist yet, so
	 * the next populate draws it from angle.thumb.
	 */
	@Override
	public void onImageRetreived(String url, Bitmap image, Object object)
	{		
		CameraAngle angle = (CameraAngle) object;
		angle.thumb = image;
		if (thumbMap == null) return;
		ImageView thumb = thumbMap.get(angle);
		format.formatImageView(thumb, angle.thumb);
	}
	
	// trigger a 4G venue check on load, if necessary
	protected boolean requestPositionFixWithLoad() { return BaseConfig.MODE_4G_VENUE_CHECK; }

	@Override
	public boolean shouldAutoupdate() {
		return false;
	}
	
	/**
	 * Starts from the replay resource, and only Live mode switches to the live one.
	 */
	@Override
	protected int getAnalyticsMajorResource()
	{
		int res = R.string.analytics_res_major_cameras_replay;
		switch(mode)
		{
		case Live:
			res = R.string.analytics_res_major_cameras_live;
			break;
			
		}
		return res;
	}

	/**
	 * Mirrors getLoadingId: empty for Live, the replay id for Replay.
	 */
	@Override
	protected String getAnalyticsMinorString()
	{
		String s = "";
		switch(mode)
		{
		case Live:
			s = "";
			break;
		case Replay:
			s = replayId;
			break;
		}
		return s;
	}
	
}
