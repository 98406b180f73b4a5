/*
 * Shows the available camera angles as a grid of buttons, two per row, and opens the one the user
 * taps in a player activity chosen by the URL scheme. onCreate picks replay mode when the intent
 * carries a replay id and live mode otherwise, and reads display settings from the bundled
 * live_config XML before calling the superclass. It then starts a venue check whose result updates
 * an overlay and triggers a refresh. loadWithNode builds the camera list, and populate rebuilds
 * the rows plus the maps that onClick and the thumbnail callbacks use to find an angle or its
 * image view.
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

import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.live.cameras.data.CameraAngle;
import com.belravel.venues.mobile.live.cameras.data.CameraData;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.video.VideoPlayerActivity;
import com.belravel.venues.mobile.web.RtmpWebActivity;
import com.belravel.venues.mobileapp.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class CameraSelectionActivity extends LiveVideoActivity implements
		View.OnClickListener, ImageCache.ImageCacheListener {

	/**
	 * Mode is set once in onCreate and then selects the titlebar text, the loading id, the
	 * analytics resources and the player's analytics extras.
	 */
	private static enum Mode { Live, Replay };
    private Mode mode;
    private String replayId;
    private String replayTitle;
	/**
	 * Only the presence of EXTRA_REPLAY_ID switches the activity into replay mode. The title extra
	 * is read only alongside it.
	 */
	public static final String EXTRA_REPLAY_ID = "Camera seelction extra replay id";
	public static final String EXTRA_REPLAY_TITLE = "Camera seelction extra replay title";
	
	/**
	 * Set from StandaloneCameras in live_config. It only changes the titlebar in live mode, where
	 * it makes the title show.
	 */
	private boolean standalone;
	private String title;
    private boolean sponsor_background;
    /**
     * sponsor_logo decides the logo's visibility in populate, together with the venue status.
     */
    private boolean sponsor_logo;

    /**
     * Keyed by the clickable view so onClick can recover the tapped angle. It is replaced on every
     * populate, so views from earlier loads no longer match.
     */
    private Map<View, CameraAngle> buttonMap;
    /**
     * Keyed by angle so asynchronous image results can find their ImageView. It stays null until
     * the first populate, which is why both thumbnail paths check it.
     */
    private Map<CameraAngle, ImageView> thumbMap;

	/**
	 * Lets the single-camera shortcut fire at most once per activity instance, even though
	 * populate runs again on every refresh.
	 */
	private boolean first_load;

	private ViewGroup buttonFrame;
	/**
	 * The left button of the first row, which belongs to angle 0; it is the target of the
	 * single-camera shortcut.
	 */
	private View first_button;

    private boolean rtspx_ready = false;
    private int rtspx_port;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
       Intent intent = super.getIntent();

        // If this is the live app, load live cameras.
       // If this is the replay app, load cameras for the given replay.
       if(intent.hasExtra(EXTRA_REPLAY_ID)){
          mode = Mode.Replay;
          replayId = intent.getStringExtra(EXTRA_REPLAY_ID);
          replayTitle = intent.getStringExtra(EXTRA_REPLAY_TITLE);
       }else{
          mode = Mode.Live;
          replayId = "";
          replayTitle = "";
       }

	   // All config fields are filled before super.onCreate is invoked, so any overridden hook
	   // reached from there already sees them set.
	   Node node = NodeFactory.nodeFromRawXmlResource(this, R.raw.live_config);
		standalone = node.getBooleanChildWithName("StandaloneCameras");
		title = node.getTextForChild("CamerasTitle");
		Node sponsor = node.getChildWithName("CamerasSponsor");
            sponsor_background = sponsor.getBooleanAttributeWithName("Background");
            sponsor_logo = sponsor.getBooleanAttributeWithName("Logo");
        // Created here, not only in populate, so that onClick's containsKey check has a map even
        // before any data has loaded.
        buttonMap = new HashMap<View, CameraAngle>();

        DLog.v("RTSPX steaming enabled: " + RTSPX_STREAMING);

       first_load = true;
       
       super.onCreate(savedInstanceState);

        // do initial venue checking
       initiateVenueCheck();
	}

    // Perform initial venue checking based on if the user is in the venue or not, and if the user canceled a lbs dialog recently or not.
    private void initiateVenueCheck() {
        // A location refresh is needed when the venue lacks 4G, the cached fix is older than
        // CACHE_EXPIRATION_MILLIS, or the user is not known to be in the venue. For example, a
        // user in a 4G venue with a fresh cache triggers no request. The popup is suppressed after
        // a recent cancel of the location dialog, the spinner is always shown, and the cache is
        // bypassed only when the user is out or their location is unknown.
        boolean out_or_unknown = false;
        if (!userIsInVenue()) {
            out_or_unknown = true;
        }
        if (BaseConfig.VENUE_HAS_4G == false ||
                LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS) ||
                out_or_unknown) {

            updateUserLocation(
                    !userCanceledLbsDialog(),
                    true,
                    out_or_unknown);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    // Update the user's location.
    private void updateUserLocation(boolean showPopup, boolean showSpinner, boolean bypassCache) {
        // The listener's thread is not assumed, so the overlay update and the non-forced refresh
        // are posted to the UI thread.
        super.venueCheck(
                showPopup,
                showSpinner,
                new GeoFencedVenueActivity.LocationUpdateListener() {
                    public void onLocationUpdated(boolean locationRequestMade, boolean success) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                handleOverlay();
                                refresh(false, false);
                            }
                        });
                    }
                },
                bypassCache);
    }

    protected boolean reportLocationParameters()
    { return true; }

    public void onDestroy()
    {
        super.onDestroy();
    }

	@Override
	protected int getLoadingPath() {
        return R.string.LOADING_PATH_CAMERAS;
    }

    // Return replayId if replay, else an empty string
	@Override
	protected String getLoadingId() {
		switch(mode){
			case Replay:
				return replayId;
			case Live:
			default:
				return "";
		}
	}

	@Override
	protected void loadWithNode(Node node) {
		// The whole camera list is replaced on each load. CameraData is both iterable and
		// indexable, which populate relies on.
		dataCameras = new CameraData(node);
		
		for (CameraAngle angle : dataCameras) {
			DLog.v("Live Angle: " + angle.url);
		}
	}

	@Override
	protected boolean requestPositionFixWithLoad() {
		return false;
	}

	@Override
	protected void populateTitlebar() {
		// Replay mode always shows a fixed prompt. Live mode keeps the superclass title unless the
		// config marks the cameras as standalone.
		switch(mode){
		case Replay:
			super.populateTitlebar();
		       titlebar.setCenterTitle("Choose Replay Angle");
			break;
		case Live:
		default:
			super.populateTitlebar();
			if (standalone){
				   titlebar.setCenterTitle(title);
			}
			break;
		}
	}

	@Override
	protected LiveVideoActivityType getType() {
		return LiveVideoActivityType.CAMERAS;
	}

	@Override
	protected void populateViews() {
       setContentView(R.layout.camera_selection_activity);

       // The logo starts hidden; populate decides its final visibility once the data is known.
       format.setViewVisibility(findViewById(R.id.camera_selection_activity_sponsor_logo),
               View.GONE);

       buttonFrame = (ViewGroup)findViewById(R.id.camera_selection_activity_frame);


        // This can run before any data has loaded, in which case dataCameras is null and
        // handleOverlay falls back to its fixed text.
        handleOverlay();
	}

	@Override
	protected void populate() {
		// Rows and both maps are rebuilt from scratch, so a refresh never duplicates buttons or
		// keeps entries for angles that are gone.
		buttonFrame.removeAllViews();

        buttonMap = new HashMap<View, CameraAngle>();
	   thumbMap = new HashMap<CameraAngle, ImageView>();
		
		// add each camera entry, two per row
		final int cameras = dataCameras.size();
		// Each row takes angle n on the left and n+1 on the right. With 5 cameras, rows start at n
		// = 0, 2 and 4, and the third row's right button is made INVISIBLE, which keeps its space
		// so the left button stays in place.
		for(int n = 0; n < cameras; n += 2){
			final View row = inflate.inflate(R.layout.camera_angle_row, null);
			buttonFrame.addView(row);
			
			// left button
			final CameraAngle angle_left = dataCameras.get(n);
			format.formatTextView(row, R.id.camera_selection_row_label_left, angle_left.title);
			thumbMap.put(angle_left, (ImageView)row.findViewById(R.id.camera_selection_row_thumb_left));
         
         View button = row.findViewById(R.id.camera_selection_row_button_left);
			if(n == 0){
				first_button = button;
			}
         button.setOnClickListener(this);
          buttonMap.put(button, angle_left);

			if(n + 1 < cameras){
				// right button
				final CameraAngle angle_right = dataCameras.get(n + 1);
				format.formatTextView(row, R.id.camera_selection_row_label_right, angle_right.title);
				thumbMap.put(angle_right, (ImageView)row.findViewById(R.id.camera_selection_row_thumb_right));
           button = row.findViewById(R.id.camera_selection_row_button_right);
            button.setOnClickListener(this);
             buttonMap.put(button, angle_right);
			}else{
				format.setViewVisibility(row, R.id.camera_selection_row_button_right, View.INVISIBLE);
			}
		}
		
		// When not canned, only angles with a non-empty thumbUrl are requested, with the angle
		// passed as the tag that onImageRetreived receives back. When canned, each thumbnail is
		// decoded synchronously from a content URI; on FileNotFoundException the bitmap stays null
		// and is still passed to formatImageView.
		for(final CameraAngle angle : dataCameras){
		     if (BaseConfig.CANNED == false)
		     {
                if (angle.thumbUrl.length() > 0) {
                    ImageCache.retreiveImage(mainHandler, angle.thumbUrl, this, angle);
                }
		     } else {
                Bitmap b = null;
                InputStream in = null;
                try {
                    in = getContentResolver().openInputStream(Uri.parse(angle.thumbUrl));
                    b = BitmapFactory.decodeStream(in);
                } catch (FileNotFoundException e) {
                    DLog.e("Unable to load canned photo from (" + angle.thumbUrl + ")", e);
                } finally {
                    // The stream is closed in finally so it is released whether decoding succeeded
                    // or failed.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            DLog.e("Unable to close canned photo stream (" + angle.thumbUrl + ")", e);
                        }
                    }
                }

                // thumbMap may have become null
                if (thumbMap == null) {
                    // This leaves the whole loop, so no later angle gets a canned thumbnail
                    // either.
                    break;
                }

                    ImageView thumb = thumbMap.get(angle);
       			    format.formatImageView(thumb, b);
		        }
		}

       // The logo shows only when the config enables it and either inVenue() or inVenueStatus() is
       // true.
       format.setViewVisibility(findViewById(R.id.camera_selection_activity_sponsor_logo),
               sponsor_logo && (inVenue() || inVenueStatus()) ? View.VISIBLE : View.GONE);
		
     // if there is only one camera, go straight to it on first load
     if(first_load)
     {
        // first_load is cleared before the check, so if the first load has several cameras or the
        // user is outside the venue, later refreshes never auto-open a camera.
        first_load = false;
           if(dataCameras.size() == 1 && Config.inVenue())
           {
              onClick(first_button);
           }
     }
	}

    /**
     * When the user is outside the venue, the overlay covers the screen and routes its taps to
     * onClick. Because it is not in buttonMap, those taps only reach super.onClick.
     */
    private void handleOverlay() {
        if (!userIsInVenue())
        {
            overlayView.setVisibility(View.VISIBLE);
            if (dataCameras != null) {
                overlayLabel.setText(dataCameras.unavailable_text);
            } else {
                overlayLabel.setText("This feature is only available inside the venue.");
            }
            overlayView.setOnClickListener(this);
        } else {
            overlayView.setVisibility(View.GONE);
        }
    }

	@Override
	public void onClick(View v) {
		// The refresh button re-runs the venue check and forces a refresh with refresh(true,
		// false).
		if(v.equals(refreshButton)){
            initiateVenueCheck();
            refresh(true, false);
		}else if(buttonMap.containsKey(v)){
			final CameraAngle angle = buttonMap.get(v);
			Intent intent;
			if(angle.url.startsWith("rtmp://")){
		       intent = new Intent(this, RtmpWebActivity.class);
	          intent.putExtra("Web activity extra url", angle.url);
				intent.putExtra("Web activity extra analytics major res",
				        getResources().getString(R.string.analytics_res_major_video_live_play));
				intent.putExtra("Web activity extra analytics minor res", angle.id);
			} else if (angle.url.startsWith("rtspx://") && rtspx_ready)
         {
                DLog.v("got RTSPX URL");

                String local_url = String.format("rtsp://localhost:%d/?%s", rtspx_port, angle.url);
                DLog.v(String.format("translated RTSPX URL %s to local URL %s", angle.url, local_url));

                intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("Video player activity extra url", local_url);
                intent.putExtra("Video player activity extra analytics major res",
                        getResources().getString(R.string.analytics_res_major_video_live_play));
                intent.putExtra("Video player activity extra analytics minor res", angle.id);
			}else{
               intent = new Intent(this, VideoPlayerActivity.class);
               intent.putExtra("Video player activity extra url", angle.url);
			   switch(mode){
		      		case Live:
				        intent.putExtra("Video player activity extra analytics major res",
				      	        getResources().getString(R.string.analytics_res_major_video_live_play));
		      			intent.putExtra("Video player activity extra analytics minor res", angle.id);
		      			break;
		      		case Replay:
				        intent.putExtra("Video player activity extra analytics major res",
				      	        getResources().getString(R.string.analytics_res_major_video_replay_play));
		      			intent.putExtra("Video player activity extra analytics minor res", angle.id);
		      			break;
		      		default:
				        intent.putExtra("Video player activity extra analytics major res",
				      	        getResources().getString(R.string.analytics_res_major_video_replay_play));
		      			intent.putExtra("Video player activity extra analytics minor res", angle.id);
		      			break;
			   }
			}

            DLog.v("Url for replay: " + angle.url);
			super.startActivity(intent);
		}
		// Runs for every click, including after a player has been launched, so the superclass
		// still handles its own views.
		super.onClick(v);
	}

	/**
	 * A null image is ignored, so a failed download leaves whatever the thumbnail view already
	 * shows.
	 */
	public void onImageRetreived(String url, Bitmap image, Object object) {
		CameraAngle angle = (CameraAngle)object;

        // thumbMap may have become null
        if (thumbMap != null && image != null) {
            ImageView thumb = thumbMap.get(angle);
       		format.formatImageView(thumb, image);
		}
	}

	   // The analytics major resource depends on whether this activity shows live or replay cameras.
	   @Override
		protected int getAnalyticsMajorResource(){
			// Any mode other than Live reports the replay cameras resource.
			switch (mode){
			case Live:
				return R.string.analytics_res_major_cameras_live;
			default:
				return R.string.analytics_res_major_cameras_replay;
		   }
		}

	   @Override
	   protected String getAnalyticsMinorString(){
		   // Replay mode reports the replay id as the minor string, so analytics can tell one
		   // replay apart from another.
		   switch(mode){
	      	case Live:
	      			return "";
	      	case Replay:
	      			return replayId;
	      	default:
	      			return "";
			}
	   }

}
