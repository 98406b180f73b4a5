/*
 * Shows the detail page for one venue event and lets the user share it or open its ticket page.
 * The LoadingActivity hooks supply the loading path and eventId, and loadWithNode turns the loaded
 * XML node into an EventDetailData. loadRequired reports that no load is needed once that data
 * exists. The views are built in populateViews and then filled from data in populate. The parsed
 * data and the id survive recreation through the saved instance state. The share button opens a
 * share popup that is given this activity as its Shareable, and the tickets button opens the
 * ticket URL in WebActivity.
 */
package com.belravel.venues.mobile.home.venue.event;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.twitter.post.TwitterPostActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;
import java.util.Locale;

public class EventDetailActivity extends LoadingActivity implements ImageCache.ImageCacheListener, View.OnClickListener, Shareable
{

    public static final String SAVE_INSTANCE_EVENT_DATA = "Event detail Activity event data";
    public static final String SAVE_INSTANCE_EVENT_ID = "Event detail Activity event id";
    
    public static final String CONFIG_CHANGE_EVENT_IMAGE = "Event detail Activity blog image bitmap";
    
    /**
     * Parsed event detail; null until loadWithNode runs or a saved state is restored, and populate
     * and the share methods read it.
     */
    private EventDetailData data;
    private String eventId;
    private View date;
    private ImageView imageView;
    private View shareButton;
    private View ticketsButton;
    /**
     * Event image kept once it is fetched or found in the cache, so a later populate shows it
     * without another lookup.
     */
    private Bitmap eventImage;
    
    /**
     * The extra for the article id to be put int the starting intent
     */
    public static final String EXTRA_ID = "blog article extra article id";
    
    /**
     * The string extra for the type, if provided
     */
    public static final String EXTRA_TYPE = "blog article extra type";
    
    /**
     * Canned resource ids indexed by event id minus one; read by getCannedLoadingId.
     */
    public static ArrayList<Integer> canned_articles;
    
    public static final int DEFAULT_ARTICLE_TEXT_SIZE = 14;
    /**
     * Body text size in dip used by populate; the title uses this value plus 6.
     */
    public static int ARTICLE_TEXT_SIZE = -1;
    
    /*
     * (non-Javadoc)
     * @see com.belravel.common.android.loading.LoadingActivity#onCreate(android.os.Bundle)
     */
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * Populate the variables from the extras bundle
         */
        Intent intent = getIntent();
        eventId = intent.getStringExtra(EXTRA_ID);

        // A saved state overrides the intent's id and supplies already-parsed data, so
        // loadRequired returns false and no reload is needed.
        if (savedInstanceState != null) {
            data = (EventDetailData)savedInstanceState.getSerializable(SAVE_INSTANCE_EVENT_DATA);
            eventId = savedInstanceState.getString(SAVE_INSTANCE_EVENT_ID);
        }

        // The fields are set before super.onCreate so any loading hook the base calls during
        // creation already sees them.
        super.onCreate(savedInstanceState);
    }

    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        DLog.v("Calling Saving intances state for NewsActivity");
        // Data is stored only once it is loaded, but the id is always stored so a restored
        // activity can still load.
        if (data != null) {
            outState.putSerializable(SAVE_INSTANCE_EVENT_DATA, data);
        }
        outState.putString(SAVE_INSTANCE_EVENT_ID, eventId);
    }

    protected void populateTitlebar() {
        super.populateTitlebar();
        shareButton = titlebar.setRightIconButton(R.drawable.icon_share_android, this, BaseConfig.RESOURCE_VERSION);
        // The share button stays visible only when the app id is "VENUE_CHI".
        if (! Config.APP_ID.equals("VENUE_CHI")) {
            shareButton.setVisibility(View.GONE);
        }
        titlebar.hideAllLeftViews();
    }

    protected boolean usesRefreshButton() {
        return false;
    }

    public boolean shouldAutoupdate() {
        return false;
    }

    protected int getLoadingPath() {
        return R.string.LOADING_PATH_EVENT_DETAIL;
    }

    protected String getLoadingId() {
        return eventId;
    }

    /**
     * Maps the event id to a canned entry: id "3" reads index 2, and a non-numeric id falls back
     * to index 0.
     */
    protected int getCannedLoadingId() {
        int canned_idx = 0;
        try {
            canned_idx = Integer.parseInt(eventId) - 1;
        } catch (NumberFormatException e) {
            canned_idx = 0;
            DLog.v("Caught NFE parsing event id");
        }
        return canned_articles.get( canned_idx).intValue();
    }
    
    protected void loadWithNode(Node parentNode) {
        data  = new EventDetailData(parentNode);
    }

    protected boolean loadRequired() {
        return data == null;
    }

    protected void populateViews() {
        setContentView(R.layout.venue_event_detail_activity);
        ticketsButton = findViewById(com.facebook.android.R.id.button);
        ticketsButton.setOnClickListener(this);
        // Kept hidden until populate knows whether a ticket URL exists.
        ticketsButton.setVisibility(View.INVISIBLE);
        View eventView = findViewById(R.id.event_item);
        // The event item's own date and info group are hidden; the separate light date widget
        // found below shows the date instead.
        eventView.findViewById(R.id.date_widget).setVisibility(View.INVISIBLE);
        eventView.findViewById(R.id.event_info_group).setVisibility(View.INVISIBLE);
        imageView = (ImageView)eventView.findViewById(R.id.event_item_image);
        date = findViewById(R.id.date_widget_light);
    }

    protected void populate() {
        DLog.v("POPULATE: " + data.month_short);
        ((TextView)date.findViewById(R.id.month)).setText(data.month_short.toUpperCase(Locale.US));
        ((TextView)date.findViewById(R.id.day)).setText(data.day);
        // The time line is blank when the event is flagged not to show its time.
        format.formatTextView(this, R.id.event_time, data.show_time ? data.time_formatted : "").setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
        // With a text size of 14, the title is drawn at 20 dip.
        format.formatTextView(this, R.id.event_title, data.title.toUpperCase(Locale.getDefault())).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 6);
        format.formatTextView(this, R.id.event_info, data.info).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
        
        if (titlebar != null) {
            titlebar.setCenterTitleAndWidth(data.title, Titlebar.LABEL_WIDTH_ONE_BUTTON);
        }
        
        // There are three cases. An image already held is reused. A cached image is shown right
        // away. Otherwise an asynchronous fetch, given mainHandler for its callback, sets both the
        // field and the view.
        if (eventImage == null) {
            if (ImageCache.containsImageForUrl(data.imageUrl)) {
                eventImage = ImageCache.cachedImageForUrl(data.imageUrl);
                imageView.setImageBitmap(eventImage);
            }
            else {
                 ImageCache.retreiveImage(mainHandler, data.imageUrl, new ImageCache.ImageCacheListener() {
                    public void onImageRetreived(String path, Bitmap image, Object cb_data) {
                        eventImage = image;
                        imageView.setImageBitmap(eventImage);
                    }
                }, null);
            }
        }
        else {
            imageView.setImageBitmap(eventImage);
        }
        
        // An empty ticket URL removes the button from the layout entirely rather than just hiding
        // it.
        ticketsButton.setVisibility((data.ticketUrl.length() > 0) ? View.VISIBLE : View.GONE);
        ((TextView)ticketsButton.findViewById(R.id.button_text)).setText("Buy Tickets");
    }

    /**
     * The activity's own listener does nothing; image results for this page arrive through the
     * anonymous listener in populate.
     */
    public void onImageRetreived(String path, Bitmap bmp, Object data) {
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        // Sharing needs loaded data because the share methods read data.social.
        if (v.equals(shareButton) && data != null) {
            Popup.sharePopup(this, this);
        } 
        else if (v.equals(ticketsButton)) {
            // The ticket page opens in the in-app web activity with wide viewport and overview
            // mode turned on.
            Intent i = new Intent(this, WebActivity.class);
            i.putExtra("Web activity extra url", data.ticketUrl);
            i.putExtra("Web activity extra title", "Buy Tickets");
            i.putExtra("Web Activity extra wide viewport", true);
            i.putExtra("Web Activity extra overview mode", true);
            i.putExtra("Web activity extra url", data.ticketUrl);
            super.startActivity(i);
        }
        // Every click, whether handled here or not, is also passed to the base class.
        super.onClick(v);
    }

    public void shareOnTwitter() {
        // The tweet uses the event's Twitter text as its prefix, without an appended hashtag, and
        // carries this page's analytics strings.
        Intent i = new Intent(this, TwitterPostActivity.class);
        i.putExtra("Twitter post activity prefix", data.social.twitter);
        i.putExtra("Twitter post activity extra append hashtag", false);
        i.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
        i.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
        super.startActivity(i);
    }

    public void shareOnFacebook() {
        // Nothing happens unless Facebook authorization succeeds; in canned mode a confirmation
        // popup is shown and nothing is posted.
        if (FacebookManager.checkAuthorization(EventDetailActivity.this)) {
            if (Config.CANNED) {
                Popup.popup(EventDetailActivity.this, "Posted to Facebook", "Thanks for sharing on Facebook!");
            } else {
                // The share is recorded in analytics before the feed dialog opens, whatever the
                // dialog's outcome.
                String minor = getResources().getString(R.string.analytics_event_minor_facebook_submit);
                AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor, getAnalyticsTeamId());
                
                Resources res = getResources();
                
                String image = data.imageUrl;
                // A missing or empty event image falls back to the default image from resources.
                if (image == null || image.length() == 0) {
                    image = res.getString(R.string.facebook_url_default_image);
                }
                
                Bundle params = new Bundle();
                params.putString("link", data.social.url);
                params.putString("name", data.title);
                params.putString("description", data.social.facebook);
                params.putString("picture", image);
                // All dialog callbacks are empty, so success, cancel and errors give the user no
                // feedback.
                FacebookManager.getFacebook().dialog(EventDetailActivity.this, "feed", params, new Facebook.DialogListener() {
                    public void onFacebookError(FacebookError e) {
                    }
                    public void onError(DialogError e) {
                    }
                    public void onComplete(Bundle values) {
                    }
                    public void onCancel() {
                    }
                });
              }
        }
    }

    public void shareInEmail() {
        String minor = getResources().getString(R.string.analytics_event_minor_email_share);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor, getAnalyticsTeamId());
        
        // Opens a chooser of apps that can send the share text, with the subject taken from
        // resources and an empty recipient.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.photo_email_share_subject));
        i.putExtra(android.content.Intent.EXTRA_TEXT, data.social.text);
        startActivity(Intent.createChooser(i, "Send email via"));
    }

    public void shareInTextMessage() {
        String minor = getResources().getString(R.string.analytics_event_minor_sms_share);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor, getAnalyticsTeamId());

        // Opens the messaging app with the share text as the message body and an empty address.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.putExtra("address", "");
        i.putExtra("sms_body", data.social.text);
        i.setType("vnd.android-dir/mms-sms");
        startActivity(i);
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_event_detail;
    }

    @Override
    protected String getAnalyticsMinorString() {
        // The event id serves as the analytics minor string, so shares and page events are
        // recorded per event.
        return eventId;
    }

}
