/*
 * Runs the app's home screen, built from one home feed plus several side feeds. The
 * LoadingActivity base turns the home feed into HomeData through loadWithNode. populate then fills
 * the headline area, shows an alert banner and starts one load per list type. The headline area
 * has a background thread that rotates photos with a blur cross-fade, plus game boxes whose data
 * comes from boxLoader. Each list's populate callback stores its rows in listDataMap, inserts
 * inline ads once both rows and ads exist, and redraws if that list is the selected one. Shared
 * state is kept in listDataMap, current_listType, leftGameId/rightGameId and inlineAds.
 */
package com.belravel.venues.mobile.home;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyberen.sdk.core.Sonic;
import com.cyberen.sdk.core.SonicClient;
import com.cyberen.sdk.core.SonicSdkStatus;
import com.cyberen.sdk.core.objects.SonicActivation;
import com.cyberen.sdk.core.objects.SonicCodeHeard;
import com.cyberen.sdk.core.objects.SonicContent;
import com.cyberen.sdk.core.objects.SonicLocation;
import com.cyberen.sdk.ui.SonicUI;
import com.cyberen.sdk.ui.SonicUIClient;
import com.cyberen.sdk.ui.activities.SonicContentNavigatorActivity;
import com.cyberen.sdk.ui.activities.SonicContentWebViewActivity;
import com.belravel.common.android.ads.InlineAds;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.flinger.HeadlineScrollView;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.TimeFuse;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.c2dm.BetterC2DMManager;
import com.belravel.venues.mobile.checkin.LocationsActivity;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.venues.mobile.gamestats.schedule.data.GameSection;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleData;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.venues.mobile.home.data.HeadlinePhotoData;
import com.belravel.venues.mobile.home.data.HomeAlert;
import com.belravel.venues.mobile.home.data.HomeData;
import com.belravel.venues.mobile.home.data.HomeData.ListType;
import com.belravel.venues.mobile.live.highlights.data.HighlightData;
import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.media.data.MediaData;
import com.belravel.venues.mobile.media.data.MediaGroup;
import com.belravel.venues.mobile.media.data.MediaItem;
import com.belravel.venues.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.venues.mobile.social.checkin.CheckinServicesManager;
import com.belravel.venues.mobile.social.hub.SocialHubData;
import com.belravel.venues.mobile.social.hub.SocialHubItem;
import com.belravel.venues.mobile.twitter.TwitterActivity;
import com.belravel.venues.mobile.twitter.data.Tweet;
import com.belravel.venues.mobile.util.ImageCacheSetter;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;
import com.belravel.venues.nba.gamestats.scores.ScoresData;
import com.belravel.venues.nba.gamestats.scores.ScoresDay;
import com.belravel.venues.nba.gamestats.scores.ScoresGame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as the single click listener for its own buttons and boxes, the list's item and image-cache
 * listener, the inline-ad receiver, and the client for the Sonic SDK callbacks at the end of the
 * class.
 */
public class HomeActivity extends LoadingActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TimeFuse.TimeFuseListener, ImageCache.ImageCacheListener, SonicUIClient, SonicClient, YinzMenuActivity.InlineAdListener 
{
    //Runs before the static field initializers below
    static
    {
        // Runs once, when the class is first initialized, so static configuration is in place
        // before any instance exists and before onCreate calls loadContextConfig.
        Config.loadStaticConfig();
        DLog.v("Calling laodStaticConfig() staticaly in HomeActivity");
    }

    /**
     * When true, onCreate calls checkLoginStatus; the callback and URL fields below belong to that
     * feature.
     */
    public static boolean HOME_LOGIN_ENABLED = false;
    public static String HOME_LOGIN_CALLBACK;
    public static String HOME_LOGIN_URL;

    /**
     * Gates every Sonic call in onResume, onPause, onDestroy and updateBox; the opt-in flag
     * additionally gates initialize and start, and the GUID is passed to initialize.
     */
    public static boolean SONIC_NOTIFY_ENABLED;
    public static boolean SONIC_NOTIFY_USER_OPTED_IN;
    public static String SONIC_NOTIFY_GUID;

    public static final int REQUEST_CODE_BT_ENABLE = 10;

    private Titlebar homeTitlebar;
    private TextView scoresTab;
    private TextView newsTab;
    private TextView schedTab;

    /**
     * HeadlinePhotoThread sleeps this many milliseconds after each photo; an interrupt during the
     * sleep ends the thread.
     */
    private static final int HEADLINE_PHOTOS_ROTATION_INTERVAL = 15000;  // 15 seconds

    /**
     * Maps a URL id to the headline photo config URL; onCreate looks up BaseConfig.CURRENT_URL_ID,
     * and a missing key leaves HEADLINE_PHOTOS_CONFIG_URL null, which the photo thread then passes
     * to loadConfigSync.
     */
    public static HashMap<String,String> HEADLINE_CONFIG_MAP = new HashMap<String,String>();

    private static String RADIO_TEST_URL = "http://streaming.example/test_stream.mp3";

    /**
     * Passed to every social row built in populateTwitter to choose the thumbnail row variant.
     */
    private static boolean TWITTER_THUMBS = true;

    /**
     * Read from the TicketUpgrade node of home_config and opened in WebActivity when upgradeButton
     * is tapped.
     */
    public static String TICKET_UPGRADE_URL;

    /**
     * Per-instance copy of the URL chosen in onCreate; read on the headline thread each time it
     * needs photo data.
     */
    private String HEADLINE_PHOTOS_CONFIG_URL;

    private FontButton checkin_go;
    private View alert_go, alert_close;

    private ImageButton checkin_close;

    /**
     * The front and back groups are the two stacked photo frames the headline thread cross-fades
     * between; featureFrame is sized to the display width in populateViews.
     */
    private RelativeLayout headlinePhotoGroupFront, headlinePhotoGroupBack, featureFrame;
    /**
     * slidingGameView is one wide child of the headline scroll view holding the left and right
     * game boxes and score views; the game groups stay invisible until populateScoreItem fills
     * them.
     */
    private View slidingGameView, rightGameGroup, leftGameGroup, leftScore, rightScore;
    private ImageView feature_overlay, feature_bg;
    private View check_in_view, centerBox, leftBox, rightBox, alertView;
    private View ticketsButton, upgradeButton;
    /**
     * Built only by loadWithNode; populate, checkAlerts and onClick dereference it without a null
     * check, so they rely on a completed home load.
     */
    private HomeData homeData;
    /**
     * Filled lazily by HeadlinePhotoThread when null or empty; as an activity field it survives
     * the thread being replaced on each resume.
     */
    private HeadlinePhotoData headlinePhotoData;

    /**
     * Written by radioWrapper.loadCallback and read by its populateCallback, which plays the first
     * stream.
     */
    private RadioData radioData;

    public static boolean CHECKINS_ENABLED = false;

    /**
     * boxLoader fetches box scores for the headline game ids and radioLoader fetches radio
     * streams; each has a wrapper that parses and then populates.
     */
    private DataLoader radioLoader, boxLoader;
    private DataLoader.LoadFunctionWrapper radioWrapper;
    private DataLoader.LoadFunctionWrapper boxWrapper;

    /**
     * Set by populateHeadlineContent from the home state; loadBoxWithNode uses them to route each
     * arriving box score, and onClick uses them to open BoxScoreActivity.
     */
    private String leftGameId, rightGameId;

    /**
     * Singleton obtained in onCreate; used off the UI thread in onClick for the synchronous
     * check-in request.
     */
    private CheckinServicesManager checkinsManager;

    /**
     * current_alert is the first alert of the latest home data; alerts holds the comma-joined ids
     * read from preferences, and addAlertId appends to it.
     */
    private HomeAlert current_alert;
    private String alerts;
    private ArrayList <String> previous_alerts;
    /**
     * Once alertDismissed is true, checkAlerts no longer shows any alert for this activity
     * instance; listIsScrolling blocks filter-button taps during a touch scroll or fling.
     */
    private boolean alertDismissed, checkin_dismissed, alertShowing, tos_showing, listIsScrolling;

    private LinearLayout listFilterButtonFrame;
    /**
     * listFilterButtons holds the tappable view of each filter button, tagged with its ListType;
     * each stat list holds the picker TextViews updateBox accepted for one box.
     */
    private ArrayList <View> listFilterButtons;
    private ArrayList <TextView> leftStatButtons, centerStatButtons, rightStatButtons;

    /**
     * Set by loadBoxWithNode when a box score's gameId matches leftGameId or rightGameId; read by
     * populateHeadlineBox.
     */
    private BoxScoreData leftBoxData, rightBoxData;
    /**
     * Null until populate copies the home default; after that only selectType changes it, so a
     * user's choice survives refreshes.
     */
    private ListType current_listType;
    private ListView list;
    private HomeListAdapter listAdapter;

    /**
     * The headline pager; its scroll callback drives the photo blur and the ticket runnables.
     */
    private HeadlineScrollView scrollView;
    private HeadlinePhotoThread headlinePhotoThread;
    /**
     * Per-feed row lists rebuilt by the populate methods; only the ones stored in listDataMap are
     * shown.
     */
    private ArrayList<HomeRow> scoresRows, playRows, driveRows, gameRows, mediaRows, twitterRows, highlightRows;
    private ScoresData scoresData; private ScheduleData schedData;  private SocialHubData socialData;
    private MediaData mediaData;
    private HighlightData highlightData;
    /**
     * The rows shown for each list type; the populate methods put fresh lists here, and ad
     * insertion edits those lists in place.
     */
    private HashMap<ListType, ArrayList<HomeRow>> listDataMap;

    /**
     * The last ads received while some list was not yet ready; each populate method inserts from
     * it when its own ads are still pending.
     */
    private InlineAds inlineAds;

    /**
     * These long strings are used directly as SharedPreferences keys and file names; the terms
     * flag and the alert ids both live in PREFS_FILE_NAME.
     */
    public static final String PREF_PLAYS_LIST = "Home activity preference game time play by play list";
    private static final String PREFS_FILE_NAME = "Home activity shared preferences";
    private static final String PREF_ACCEPT_VZW_TERMS = "Home activity preference accept verizon terms of use";
    private static final String PREF_ALERTS = "Home activity preference previous alert ids";
    /**
     * True once the headline scroll passes the threshold computed in the scroll callback.
     */
    boolean scrolledRight = false;
    /**
     * portraitDisplayWidth is the page width used by every headline scroll computation;
     * scrollChildCount is the page count set with each scrollView.reset call.
     */
    private int portraitDisplayWidth, scrollChildCount;
    /**
     * mX starts at one page width in populateViews and accumulates scroll deltas with mY.
     */
    private int mX, mY;

    /**
     * Set true when a media item is launched from the list and false in onResume; while true,
     * onScroll does not report ad impressions.
     */
    protected boolean paused;

    /**
     * Both are reset in onResume.
     */
    private boolean populatedAds = false;
    private boolean readyForAds = false;

    public static boolean PLAYS_LIST_ENABLED = false;

    public static String LAUNCH_BOX_ID = null;

    public static boolean TEXT_FILTER_BUTTONS = false;

    public static boolean TICKET_UPGRADE_ENABLED = false;
    public static boolean TICKET_PURCHASE_ENABLED = true;

    public static String TICKET_WEB_CONFIG_URL = null;

    private float scrollAlpha;

    boolean TICKET_UPGRADE_ALWAYS_SHOW = false;
    boolean TICKET_PURCHASE_ALWAYS_SHOW = false;
    boolean TICKET_PURCHASE_LAUNCH_NATIVE = false;

    /**
     * Caps on the item rows built by populateMedia and populateTwitter; headers do not count
     * toward them.
     */
    public static int MAX_MEDIA_ITEM_COUNT = 25;
    public static int MAX_TWITTER_ITEM_COUNT = 25;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        DLog.v("Calling onCreate() in HomeActivity");

        //Load the config values that need a context
        Config.loadContextConfig(this);

        // Reads the static map after loadContextConfig so the lookup uses the current URL id.
        HEADLINE_PHOTOS_CONFIG_URL = HEADLINE_CONFIG_MAP.get(BaseConfig.CURRENT_URL_ID);

        // Created on the UI thread, so runnables posted by the headline thread and image callbacks
        // routed through it run on the UI thread.
        mainHandler = new Handler();

        //Initiate the Market Check
        super.initiateMarketCheck(this, false, YinzMenuActivity.MARKET_CACHE_EXPIRATION_MILLIS);
        // Runs before populate, which reads the TICKET_* and TEXT_FILTER_BUTTONS flags this sets.
        this.loadHomeConfig();

        sendBroadcast (new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        super.onCreate(savedInstanceState);
        // The collections below are created fresh for each activity instance; the filter and
        // stat-button lists must exist before populate and updateBox add to them.
        this.checkinsManager = CheckinServicesManager.getInstance(this);
        listDataMap = new HashMap<ListType, ArrayList<HomeRow>>();
        listFilterButtons = new ArrayList<View>();
        leftStatButtons = new ArrayList<TextView>();
        centerStatButtons = new ArrayList<TextView>();
        rightStatButtons = new ArrayList<TextView>();

        if(HOME_LOGIN_ENABLED) checkLoginStatus();

        // The loaders only exist after this call, so populate and the box dispatch rely on
        // onCreate having finished.
        this.initLoaders();
    }

    /**
     * Each config child is optional; a missing child leaves the corresponding static field at its
     * declared default or its value from an earlier call.
     */
    private void loadHomeConfig()
    {
        Node config = ConfigLoader.retrieveConfig("home_config");

        if(config.hasChildWithName("TicketUpgrade"))
        {
            Node upgate = config.getChildWithName("TicketUpgrade");
            // When the TicketUpgrade node exists its Enabled attribute is read unconditionally,
            // while AlwaysShow is read only if present.
            TICKET_UPGRADE_ENABLED = upgate.getBooleanAttributeWithName("Enabled");
            TICKET_UPGRADE_URL = upgate.getAttributeWithName("Url");

            if(upgate.hasAttributeWithName("AlwaysShow"))
                TICKET_UPGRADE_ALWAYS_SHOW = upgate.getBooleanAttributeWithName("AlwaysShow");
        }

        if(config.hasChildWithName("TicketPurchase"))
        {
            Node purchase = config.getChildWithName("TicketPurchase");
            // LaunchNative, AlwaysShow and WebConfig are each read only when present; the purchase
            // feature defaults to enabled when the node is absent.
            TICKET_PURCHASE_ENABLED = purchase.getBooleanAttributeWithName("Enabled");

            if(purchase.hasAttributeWithName("LaunchNative"))
                TICKET_PURCHASE_LAUNCH_NATIVE = purchase.getBooleanAttributeWithName("LaunchNative");
            if(purchase.hasAttributeWithName("AlwaysShow"))
                TICKET_PURCHASE_ALWAYS_SHOW = purchase.getBooleanAttributeWithName("AlwaysShow");

            if(purchase.hasAttributeWithName("WebConfig"))
                TICKET_WEB_CONFIG_URL = purchase.getAttributeWithName("WebConfig");
        }

        if(config.hasChildWithName("TextFilterButtons"))
        {
            // Chooses the text-label filter button layout instead of the icon layout in
            // setupListFilterBar.
            TEXT_FILTER_BUTTONS = config.getBooleanChildWithName("TextFilterButtons");
        }

    }

    /**
     * Defers the push-notification prompt until the splash is gone; initNotifications itself does
     * nothing once BetterC2DMManager.HAS_ACKED is true.
     */
    @Override
    protected void onSplashGone()
    {
        //Ask the user about push notifications
        if(Config.NOTIFICATIONS_ENABLED)
            initNotifications();
    }

    /**
     * Both loaders use id 0, return a null URL and load by a path resource; canned data is used
     * when a canned loading id is set.
     */
    private void initLoaders()
    {
        this.boxLoader = new DataLoader(0, this)
        {
            @Override
            protected String getLoadingUrl() 
            {
                return null;
            }

            @Override
            protected int getLoadingPath() 
            {
                return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
            }

            @Override
            protected boolean cannedEnabled()
            {
                return this.getCannedLoadingId() != 0;
            }

            @Override
            protected boolean loadRequired()
            {
                // Returns false only for a null loadingId; every non-null id needs a load, whether
                // or not it matches a headline game.
                if (this.loadingId == null)
                {
                    return false;
                }
                else if (this.loadingId.equals(leftGameId) || this.loadingId.equals(rightGameId))
                {
                    return true;
                }
                return true;
            }
        };
        // Two loads may share this wrapper, so the headline boxes are redrawn after each box score
        // arrives, with whatever data has come in so far.
        boxWrapper = new DataLoader.LoadFunctionWrapper() {

            @Override
            public void populateCallback() 
            {
                populateHeadlineBox();
            }

            @Override
            public void loadCallback(Node node) 
            {
                loadBoxWithNode(node);
            }

            @Override
            public void loadJSONCallback(String jsonString) {}
        };

        this.radioLoader = new DataLoader(0, this)
        {
            @Override
            protected String getLoadingUrl() 
            {
                return null;
            }

            @Override
            protected int getLoadingPath() 
            {
                return R.string.LOADING_PATH_RADIO;
            }

            @Override
            protected boolean cannedEnabled()
            {
                return this.getCannedLoadingId() != 0;
            }

            @Override
            protected boolean loadRequired()
            {
                return true;
            }
        };
        // Whether the radio request carries location parameters follows
        // BaseConfig.SERVER_GEO_REPORTING_ENABLED.
        this.radioLoader.reportLocationParameters(BaseConfig.SERVER_GEO_REPORTING_ENABLED);
        this.radioWrapper = new DataLoader.LoadFunctionWrapper() {

            @Override
            public void populateCallback() 
            {
                // Only the first stream is played; an empty or missing list leaves the radio
                // untouched.
                if(radioData != null && radioData.size() > 0)
                {
                    DLog.v("Calling setRadioStream() in Home");
                    setRadioStream((Stream) radioData.get(0));
                }
            }

            @Override
            public void loadCallback(Node node) 
            {
                radioData = new RadioData(node);
                DLog.v("Got radio data in Home, size: " + radioData.size());
            }

            @Override
            public void loadJSONCallback(String jsonString) {}

        };

    }

    /**
     * Starts one load per non-null id; the two results can arrive in either order, and
     * loadBoxWithNode decides which side each belongs to by its gameId.
     */
    private void dispatchBoxLoaders(String leftId, String rightId)
    {
        if(leftId != null) this.boxLoader.dispatchLoad(leftId, boxWrapper, false);
        if(rightId != null) this.boxLoader.dispatchLoad(rightId, boxWrapper, false);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        // paused is cleared here, so ad impressions resume after returning from a media item.
        super.onResume();
        this.paused = false;
        DLog.v("Calling onResume() in HomeActivity");

        // Registers this activity to receive inline ads through onInlineAdsReceived.
        inlineListener = this;

        // Clearing the populated flags makes each list insert the cached ads again on its next
        // populate; positions already holding an ad are skipped, so ads are not doubled. Resetting
        // lastMin and lastMax to -1 makes every visible ad count as a new impression.
        this.populatedAds = false;
        this.populatedMediaAds = false;
        this.populatedScheduleAds = false;
        this.populatedScoresAds = false;
        this.populatedTwitterAds = false;
        this.readyForAds = false;
        this.lastMin = -1;
        this.lastMax = -1;

        // Runs before the headline thread starts, so a pending push launch opens the box score
        // right away.
        handleLaunchFromPushNotification();

        // A new thread is started on every resume because onPause interrupts the previous one; it
        // builds its photo groups from the frames found in populateViews.
        headlinePhotoThread = new HeadlinePhotoThread(headlinePhotoGroupFront, headlinePhotoGroupBack);
        headlinePhotoThread.start();

        if (HomeActivity.SONIC_NOTIFY_ENABLED)
        {
            // initialize and start run only after opt-in, while checkCardContent and
            // onActivityResume run whenever the feature is enabled.
            if(HomeActivity.SONIC_NOTIFY_USER_OPTED_IN)
            {
                Sonic.get().initialize(this, this, HomeActivity.SONIC_NOTIFY_GUID);
                SonicUI.get().initialize(this, this, R.class);
                SonicUI.get().setDefaultActivity(this);
                Sonic.get().start();
            }
            SonicUI.get().checkCardContent(this);
            Sonic.get().onActivityResume(this);
            updateSonicButton(isSonicEligibleGame);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Forces the next onScroll to report again, because its change check compares against
        // lastFirst.
        lastFirst = -1;

        if (headlinePhotoThread != null && headlinePhotoThread.isAlive()) 
        {
            // Interrupting ends the loop: Thread.sleep throws InterruptedException if the flag is
            // set, either during the sleep or at its start, and run then returns.
            headlinePhotoThread.interrupt();
        }

        if (HomeActivity.SONIC_NOTIFY_ENABLED) Sonic.get().onActivityPause(this);
    }

    @Override
    protected void onDestroy()
    {
        // Pairs with the initialize and start in onResume; shutdown is called whenever the feature
        // is enabled, opted in or not.
        if(SONIC_NOTIFY_ENABLED)
            Sonic.get().shutdown();

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleLaunchFromPushNotification() 
    {
        // LAUNCH_BOX_ID is static and consumed once: it is cleared before the activity starts, so
        // later resumes do not reopen the same game.
        if(LAUNCH_BOX_ID != null)
        {
            String id = LAUNCH_BOX_ID;
            LAUNCH_BOX_ID = null;
            Intent i = new Intent(this, BoxScoreActivity.class);
            i.putExtra("Gametracker activity extra game id", id);
            super.startActivity(i);
        }
    }

    @Override
    protected int getLoadingPath() 
    {
        return R.string.LOADING_PATH_HOME;
    }

    /**
     * Parses the home feed; populate reads the result afterwards.
     */
    @Override
    protected void loadWithNode(Node node) 
    {
        homeData = new HomeData(node);
    }

    @Override
    protected void populateTitlebar()
    {
        // Restyles the base refresh button and, when present, the menu button with the headline
        // background and icon tint.
        super.populateTitlebar();

        this.refreshButton.setBackgroundResource(R.drawable.headline_icon_bg_state);
        ImageView refreshImage = (ImageView) this.refreshButton.findViewById(R.id.view_button_titlebar_icon);
        refreshImage.setColorFilter(getResources().getColor(R.color.headline_icon_tint));

        if(this.menuButton != null)
        {
            this.menuButton.setBackgroundResource(R.drawable.headline_icon_bg_state);
            ImageView mIm = (ImageView) this.menuButton.findViewById(R.id.view_button_titlebar_icon);
            mIm.setColorFilter(getResources().getColor(R.color.headline_icon_tint));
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
        return true;
    }

    @Override
    protected void populateViews() 
    {
        this.setContentView(R.layout.home_activity_new);

        // Hides the base titlebar and points the field at the home layout's own titlebar, so later
        // titlebar calls affect the visible one.
        this.titlebar.setVisibility(View.GONE);
        this.titlebar = (Titlebar) this.findViewById(R.id.home_activity_titlebar);

        this.headlinePhotoGroupFront = (RelativeLayout) this.findViewById(R.id.home_feature_image_frame_front);
        this.headlinePhotoGroupBack = (RelativeLayout) this.findViewById(R.id.home_feature_image_frame_back);

        this.featureFrame = (RelativeLayout) this.findViewById(R.id.home_feature_frame);
        this.feature_overlay = (ImageView) this.findViewById(R.id.home_feature_overlay);

        this.portraitDisplayWidth = BaseConfig.DISPLAY_WIDTH;
        // Converts density-independent sizes to pixels; at density 2.0, 229.5dp becomes 459px and
        // 180dp becomes 360px.
        int headline_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 229.5f, this.getResources().getDisplayMetrics());
        int box_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180f, this.getResources().getDisplayMetrics());

        // mX starts one page to the right, matching the middle page that reset(3, 1) shows in the
        // PREVIEW and RECAP states.
        this.mX = this.portraitDisplayWidth;
        this.featureFrame.setLayoutParams(new LinearLayout.LayoutParams(this.portraitDisplayWidth, headline_height));
        this.feature_overlay.setLayoutParams(new RelativeLayout.LayoutParams(this.portraitDisplayWidth, headline_height));
        this.scrollView = (HeadlineScrollView) this.findViewById(R.id.feature_scroll_view);
        this.scrollView.setScrollUpdateListener(new HeadlineScrollView.ScrollUpdateListener(){
            @Override
            public void onScrollUpdate(int x, int y, float dx, float dy) {
                mX += dx;
                mY += dy;

                DLog.v("HeadlineScroll", "Scroll callback: x: " + x);
                // The blur follows the absolute x offset, not the deltas.
                headlinePhotoThread.updateBlur(x);

                // Marks the last page as reached once x passes half of the second-to-last page;
                // with 3 pages and width 1080 the threshold is 2*1080 - 540 = 1620.
                int threshold = ((scrollChildCount - 1)*portraitDisplayWidth) - portraitDisplayWidth/2;
                scrolledRight = (x > threshold);
                // Fraction of one page scrolled; x = 540 on width 1080 gives 0.5.
                scrollAlpha = (float)x/(float)portraitDisplayWidth;
                // The upgrade runnable takes precedence over the purchase runnable; both run on
                // the UI thread because this callback may come from scrolling code.
                if (TICKET_UPGRADE_ENABLED)
                {
                    runOnUiThread(new TicketUpgradeButtonUpdate());
                }
                else if(TICKET_PURCHASE_ENABLED)
                {
                    runOnUiThread(new TicketPurchaseButtonUpdate());
                }
            }
        });

        this.slidingGameView = this.inflate.inflate(R.layout.headline_game_sliding_view, null);
        // Sized to three page widths, matching the three pages that populateHeadlineContent
        // registers with reset(3, 1).
        this.slidingGameView.setMinimumWidth(this.portraitDisplayWidth*3);
        this.leftGameGroup = slidingGameView.findViewById(R.id.left_game_group);
        this.leftGameGroup.setVisibility(View.INVISIBLE);
        this.rightGameGroup = slidingGameView.findViewById(R.id.right_game_group);
        this.rightGameGroup.setVisibility(View.INVISIBLE);

        this.leftBox = this.slidingGameView.findViewById(R.id.headline_boxscore_left);
        this.leftBox.setLayoutParams(new LinearLayout.LayoutParams(this.portraitDisplayWidth, box_height));
        this.leftBox.setOnClickListener(this);
        this.rightBox = this.slidingGameView.findViewById(R.id.headline_boxscore_right);
        this.rightBox.setLayoutParams(new LinearLayout.LayoutParams(this.portraitDisplayWidth, box_height));
        this.rightBox.setOnClickListener(this);
        // Looked up in the activity layout, not the sliding view; in the CURRENT state it replaces
        // the scroll view and shows the right-hand game's data.
        this.centerBox = this.findViewById(R.id.headline_boxscore_center);
        this.centerBox.setVisibility(View.GONE);
        this.centerBox.setLayoutParams(new LinearLayout.LayoutParams(this.portraitDisplayWidth, box_height));
        this.centerBox.setOnClickListener(this);
        this.leftScore = this.slidingGameView.findViewById(R.id.home_score_view_left);
        this.rightScore = this.slidingGameView.findViewById(R.id.home_score_view_right);
        View spacerView = this.slidingGameView.findViewById(R.id.spacer_view);

        int scoreWidth = (int) this.getResources().getDimension(R.dimen.headline_score_view_width);
        // Fills the space between the two score views so the row spans one page; width 1080 with
        // 300px score views gives a 480px spacer.
        int spacerWidth = portraitDisplayWidth - (scoreWidth*2);
        DLog.v("Spacer Width: "+spacerWidth+" diplay Width: "+portraitDisplayWidth+" scoreWidth"+scoreWidth);
        spacerView.setLayoutParams(new LinearLayout.LayoutParams(spacerWidth, 10));

        this.check_in_view = this.findViewById(R.id.home_activity_checkin_prompt);
        this.checkin_close = (ImageButton) this.findViewById(R.id.home_activity_checkin_prompt_close);
        this.checkin_go = (FontButton) this.findViewById(R.id.home_activity_checkin_prompt_checkin);

        this.alertView = this.findViewById(R.id.home_alert_view);

        this.listFilterButtonFrame = (LinearLayout) this.findViewById(R.id.filter_button_frame);

        // The adapter starts empty and receives rows through populateList; thumbnail callbacks
        // reach onImageRetreived through mainHandler.
        this.listAdapter = new HomeListAdapter(this, new ArrayList<HomeRow>());
        this.listAdapter.setCacheListener(this, this.mainHandler);
        this.list = (ListView) this.findViewById(R.id.list);
        this.list.setAdapter(this.listAdapter);
        this.list.setOnItemClickListener(this);
        this.list.setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A touch scroll and a fling both count as scrolling; only the idle state
                // re-enables filter-button taps in onClick.
                switch(scrollState)
                {
                    case SCROLL_STATE_FLING:
                    {
                        listIsScrolling = true;
                        break;
                    }
                    case SCROLL_STATE_IDLE:
                    {
                        listIsScrolling = false;
                        break;
                    }
                    case SCROLL_STATE_TOUCH_SCROLL:
                    {
                        listIsScrolling = true;
                        break;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                DLog.v("first = "+firstVisibleItem+" total = "+visibleItemCount);

                //Now, for every visible item, check if we have a new ad
                if(current_listType == ListType.MEDIA){
                    DLog.v("SCROLL","firstVisibleItem = "+ firstVisibleItem+" and visibleItemCount = "+visibleItemCount);
                    // Reports only when the visible window changes; for example, firstVisibleItem
                    // 4 with 6 visible rows reports rows 4 through 9.
                    if(firstVisibleItem != lastFirst || lastCount != visibleItemCount)
                    {
                        if(!paused)
                        {
                            reportAds(firstVisibleItem, firstVisibleItem+visibleItemCount-1);
                            lastFirst = firstVisibleItem;
                            lastCount = visibleItemCount;
                        }
                    }
                }
            }

        });

    }

    /**
     * The visible window from the last report; onPause and filter changes set lastFirst to -1 to
     * force a new report.
     */
    int lastFirst;
    int lastCount;

    /**
     * Only rows outside the previous window [lastMin, lastMax] are checked, so each ad is counted
     * once while it stays on screen; with a previous window 0..5 and a new one 3..8, only rows 6,
     * 7 and 8 are examined. After a reset to -1, every row index 0 and up is treated as new.
     */
    protected void reportAds(int firstVisibleItem, int lastVisibleItem){
        //first = the index of the top-most visible item, last = index of bottom.
        DLog.v("first visible item = "+firstVisibleItem);
        for(int i = firstVisibleItem; i <= lastVisibleItem; i++)
        {
            DLog.v("Checking item "+i);
            if(i > lastMax || i < lastMin){
                if(((HomeRow)this.list.getItemAtPosition(i)).type == HomeRow.Type.INLINE_AD){
                    DLog.v("New ad visible at pos "+i);
                    AnalyticsManager.registerInlineImpressionEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), ((HomeRow)this.list.getItemAtPosition(i)).ad.id, getAnalyticsTeamId());
                }
                else if(isMedia(((HomeRow)this.list.getItemAtPosition(i)).type))
                    ;
            }
        }
        // Stores the window just checked, so the next call compares against it.
        lastMin = firstVisibleItem;
        lastMax = lastVisibleItem;

    }

    /**
     * Groups the eight media row variants, small and large, for news, audio, photos and video.
     */
    protected boolean isMedia(HomeRow.Type t)
    {
        switch(t)
        {
            case NEWS:
            case NEWS_LG:
            case AUDIO:
            case AUDIO_LG:
            case PHOTOS:
            case PHOTOS_LG:
            case VIDEO:
            case VIDEO_LG:
                return true;
            default:
                return false;

        }
    }

    @Override
    protected void populate() 
    {
        // The headline content comes first; it may show an alert, which changes how the headline
        // area is laid out.
        this.populateHeadlineContent();

        if(this.check_in_view != null) 
        {
            // The check-in prompt is hidden on every populate.
            this.check_in_view.setVisibility(View.GONE);

        }

        // In the offseason the ticket runnable is run once here, since there is no headline scroll
        // to trigger it.
        if(this.homeData.state == HomeData.HomeState.OFFSEASON)
        {
            DLog.v("SHOW TICKET BUTTONS");
            if (TICKET_UPGRADE_ENABLED)
            {
                this.runOnUiThread(new TicketUpgradeButtonUpdate());
            }
            else if(TICKET_PURCHASE_ENABLED)
            {
                this.runOnUiThread(new TicketPurchaseButtonUpdate());
            }
        }

        // Takes the server default only when no list has been chosen yet, so a refresh keeps the
        // user's selection.
        if(current_listType == null && homeData.default_list_type != null)
            current_listType = homeData.default_list_type;

        // The bar is built only while the frame is empty; a refresh does not rebuild existing
        // buttons even if the list types change.
        if(listFilterButtonFrame.getChildCount() == 0)
            setupListFilterBar(homeData.list_types, homeData.list_names);

        this.childView.setVisibility(View.VISIBLE);
        // Every refresh reloads all list types; each load replaces its rows in listDataMap when it
        // completes.
        this.loadListData(homeData.list_types);

        // has_titlebar_radio is not set in this class; when true, the radio feed is loaded on each
        // populate.
        if(has_titlebar_radio)
            loadRadioData();

    }

    private void loadRadioData()
    {
        this.radioLoader.dispatchLoad(radioWrapper, false);
    }

    /**
     * Only the first alert is considered. A one-time alert is shown the first time its id is
     * checked and then recorded; a repeating alert is shown on every populate until dismissed.
     */
    private void checkAlerts()
    {
        if(homeData.alerts.size() > 0)
        {
            this.current_alert = homeData.alerts.get(0);
            boolean shouldShow = false;
            if(current_alert.one_time)
            {
                // The lookup also stores the id, so the id is recorded on the first check even
                // when alertDismissed keeps the banner hidden.
                shouldShow = !alertHasBeenShown(current_alert.id);
            }
            else
                shouldShow = true;

            if(shouldShow && !alertDismissed)
            {
                ((TextView) this.alertView.findViewById(R.id.alert_text)).setText(current_alert.text);
                this.alert_close = this.alertView.findViewById(R.id.alert_button_dismiss);
                this.alert_close.setOnClickListener(this);
                this.alert_go = this.alertView.findViewById(R.id.alert_button_open);
                this.alert_go.setOnClickListener(this);
                // The open button appears only for alerts that carry a URL; onClick opens that URL
                // in WebActivity.
                this.alert_go.setVisibility(current_alert.hasUrl ? View.VISIBLE : View.GONE);
                this.alertView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Alert state is read from the banner's visibility, not from a flag, so hiding the view in
     * onClick is enough to end it.
     */
    private boolean alertShowing()
    {
        return this.alertView != null && this.alertView.getVisibility() == View.VISIBLE;
    }

    /**
     * Chooses the headline layout and the game ids for the current home state, then requests the
     * box scores. While an alert shows, only the blurred photo is displayed and no box scores are
     * loaded.
     */
    private void populateHeadlineContent()
    {

        this.checkAlerts();

        //If there's an alert we need to replace the scrollView with fullscreen blurred image, and the centerBox
        if(this.alertShowing())
        {
            this.scrollView.setVisibility(View.GONE);
            this.centerBox.setVisibility(View.GONE);
            this.headlinePhotoThread.showBlurredOnly(true);
        }
        else
        {
            switch(homeData.state)
            {
                case CURRENT:
                    // CURRENT shows one game in the fixed center box, so only the right id is set
                    // and the center box later receives rightBoxData.
                    leftGameId = null;
                    rightGameId = homeData.currentGameId;
                    this.scrollView.setVisibility(View.GONE);
                    this.centerBox.setVisibility(View.VISIBLE);
                    this.headlinePhotoThread.showBlurredOnly(true);
                    break;
                case PREVIEW:
                    // PREVIEW puts the previous game on the left and the current game on the
                    // right; the sliding view is added only once and starts on the middle page.
                    rightGameId = homeData.currentGameId;
                    leftGameId = homeData.previousGameId;
                    this.scrollView.setVisibility(View.VISIBLE);
                    if(this.scrollView.getChildCount() == 0)
                    {
                        this.scrollView.addView(this.slidingGameView);
                        this.scrollChildCount = 3;
                        this.scrollView.reset(3, 1);
                    }
                    this.centerBox.setVisibility(View.GONE);
                    this.headlinePhotoThread.showBlurredOnly(false);
                    break;
                case RECAP:
                    // RECAP shifts the pair forward: the current game on the left, the next game
                    // on the right.
                    rightGameId = homeData.nextGameId;
                    leftGameId = homeData.currentGameId;
                    this.scrollView.setVisibility(View.VISIBLE);
                    if(this.scrollView.getChildCount() == 0)
                    {
                        this.scrollView.addView(this.slidingGameView);
                        this.scrollChildCount = 3;
                        this.scrollView.reset(3, 1);
                    }
                    this.centerBox.setVisibility(View.GONE);
                    this.headlinePhotoThread.showBlurredOnly(false);
                    break;
                case OFFSEASON:
                    // With both ids null, dispatchBoxLoaders starts no loads; the scroll view is
                    // reset to a single page but stays hidden.
                    rightGameId = null;
                    leftGameId = null;
                    this.scrollView.setVisibility(View.GONE);
                    if(this.scrollView.getChildCount() == 0)
                    {
                        this.scrollChildCount = 1;
                        this.scrollView.reset(1, 0);
                        this.scrollView.snapToChild(1);
                    }
                    this.centerBox.setVisibility(View.GONE);
                    this.headlinePhotoThread.showBlurredOnly(false);
                    break;
            }
            this.dispatchBoxLoaders(leftGameId, rightGameId);

        }

    }

    /**
     * Routes a box score to the side whose game id matches; if both ids are equal the left side
     * wins, and a score matching neither is dropped.
     */
    private void loadBoxWithNode(Node node)
    {
        BoxScoreData newBox = new BoxScoreData(node);
        if(newBox.gameId.equals(leftGameId))
            leftBoxData = newBox;
        else if(newBox.gameId.equals(rightGameId))
            rightBoxData = newBox;
    }

    /**
     * Draws whichever sides have data; rightBoxData fills both the right box and the center box,
     * so the CURRENT state has data in its center box. Visibility is then reapplied per state,
     * because this runs after each asynchronous box load.
     */
    private void populateHeadlineBox()
    {
        if(leftBoxData != null)
        {
            this.setHeadlineScoreItem(leftGameGroup, leftScore, homeData, leftBoxData);
            this.updateBox(leftBox, leftBoxData, leftStatButtons);
        }
        if(rightBoxData != null)
        {
            this.setHeadlineScoreItem(rightGameGroup, rightScore, homeData, rightBoxData);
            this.updateBox(rightBox, rightBoxData, rightStatButtons);
            this.updateBox(centerBox, rightBoxData, centerStatButtons);
        }

        switch(homeData.state)
        {
            case CURRENT:
                this.scrollView.setVisibility(View.GONE);
                this.centerBox.setVisibility(View.VISIBLE);
                // In the CURRENT state the upgrade button replaces the tickets button, but only
                // once both views are set.
                if (TICKET_UPGRADE_ENABLED && upgradeButton != null && ticketsButton != null)
                {
                    upgradeButton.setVisibility(View.VISIBLE);
                    ticketsButton.setVisibility(View.GONE);
                }
                break;
            case PREVIEW:
            case RECAP:
                this.scrollView.setVisibility(View.VISIBLE);
                this.centerBox.setVisibility(View.GONE);
                break;
            case OFFSEASON:
                this.scrollView.setVisibility(View.GONE);
                this.centerBox.setVisibility(View.GONE);
                break;
        }
    }

    private void updateSonicButton(boolean bShouldShow)
    {

    }


    /**
     * Draws one game box by box state and refreshes its stat pickers. CURRENT and FINAL show
     * scores and timeouts; PREVIEW shows team logos and the start time.
     */
    private void updateBox(View boxView, BoxScoreData boxData, ArrayList<TextView> statButtons)
    {
        switch(boxData.box_state)
        {
            case CURRENT:
            case FINAL:
                ((ImageView)boxView.findViewById(R.id.headline_score_bar_logo_away)).setVisibility(View.GONE);
                ((ImageView)boxView.findViewById(R.id.headline_score_bar_logo_home)).setVisibility(View.GONE);
                boxView.findViewById(R.id.headline_score_bar_score_away_view).setVisibility(View.VISIBLE);
                boxView.findViewById(R.id.headline_score_bar_score_home_view).setVisibility(View.VISIBLE);

                // Timeout markers are visible only while a game is CURRENT; a FINAL game gets
                // INVISIBLE, which keeps the layout space.
                boxView.findViewById(R.id.headline_score_bar_to_away).setVisibility((boxData.box_state == BoxScoreData.BoxState.CURRENT) ? View.VISIBLE : View.INVISIBLE);
                boxView.findViewById(R.id.headline_score_bar_to_home).setVisibility((boxData.box_state == BoxScoreData.BoxState.CURRENT) ? View.VISIBLE : View.INVISIBLE);

                ((TextView)boxView.findViewById(R.id.headline_score_bar_score_away)).setText(boxData.awayTeam.score);
                ((TextView)boxView.findViewById(R.id.headline_score_bar_score_home)).setText(boxData.homeTeam.score);
                ((TextView)boxView.findViewById(R.id.headline_score_bar_line)).setText(boxData.game_state);
                LinearLayout to_away = (LinearLayout) boxView.findViewById(R.id.headline_score_bar_to_dots_away);
                LinearLayout to_home = (LinearLayout) boxView.findViewById(R.id.headline_score_bar_to_dots_home);
                this.getTimeouts(to_away, boxData.awayTeam.timeouts);
                this.getTimeouts(to_home, boxData.homeTeam.timeouts);

                // When this flag is set, both timeout rows are hidden for CURRENT and FINAL boxes.
                if (isNHLFeature)
                {
                    to_home.setVisibility(View.GONE);
                    to_away.setVisibility(View.GONE);
                }
                break;
            case PREVIEW:
                ImageView awayImage = (ImageView)boxView.findViewById(R.id.headline_score_bar_logo_away);
                awayImage.setVisibility(View.VISIBLE);
                ImageView homeImage = (ImageView)boxView.findViewById(R.id.headline_score_bar_logo_home);
                homeImage.setVisibility(View.VISIBLE);

                boxView.findViewById(R.id.headline_score_bar_score_away_view).setVisibility(View.GONE);
                boxView.findViewById(R.id.headline_score_bar_score_home_view).setVisibility(View.GONE);
                boxView.findViewById(R.id.headline_score_bar_to_away).setVisibility(View.VISIBLE);
                boxView.findViewById(R.id.headline_score_bar_to_home).setVisibility(View.VISIBLE);
                ((TextView)boxView.findViewById(R.id.headline_score_bar_matchup)).setText(boxData.awayTeam.triCode+" @ "+boxData.homeTeam.triCode);
                //Home team image first
                LogoFactory.logoForTriCode(boxData.homeTeam.triCode, LogoFactory.BackgroundType.DARK, mainHandler, new ImageCacheSetter(homeImage), null);                
                // Logo loading is asynchronous through ImageCacheSetter; antiAliasLogo is applied
                // to the view right away.
                LogoFactory.antiAliasLogo(homeImage);
                //Now the away team
                LogoFactory.logoForTriCode(boxData.awayTeam.triCode, LogoFactory.BackgroundType.DARK, mainHandler, new ImageCacheSetter(awayImage), null);                
                LogoFactory.antiAliasLogo(awayImage);

                ((TextView)boxView.findViewById(R.id.headline_score_bar_line)).setText(boxData.date_formatted+", "+boxData.time_formatted);
                ((LinearLayout)boxView.findViewById(R.id.headline_score_bar_to_dots_away)).setVisibility(View.GONE);
                ((LinearLayout)boxView.findViewById(R.id.headline_score_bar_to_dots_home)).setVisibility(View.GONE);
                break;
        }
        ((TextView)boxView.findViewById(R.id.headline_score_bar_matchup)).setText(boxData.awayTeam.triCode+" @ "+boxData.homeTeam.triCode);

        // The three picker views are reused on every update, and this activity handles their
        // clicks through the stat-button lists.
        TextView left = (TextView) boxView.findViewById(R.id.headline_stat_picker_left);
        left.setOnClickListener(this);
        TextView center = (TextView) boxView.findViewById(R.id.headline_stat_picker_center);
        center.setOnClickListener(this);
        TextView right = (TextView) boxView.findViewById(R.id.headline_stat_picker_right);
        right.setOnClickListener(this);

        // Selects the left picker only on the first draw, while the list is still empty, so a
        // later refresh keeps the user's chosen stat.
        if(statButtons.isEmpty()) left.setSelected(true);

        // The list is rebuilt to match the current leaders. With two leaders, only the left and
        // center pickers are added; the right picker keeps its old text, and taps on it are not
        // matched in onClick.
        statButtons.clear();

        LeaderGraphStatValue value;
        if(boxData.leaders.size() > 0)
        {
            value = boxData.leaders.get(0);
            left.setText(value.title);
            left.setTag(value);
            statButtons.add(left);
            // Only the currently selected picker fills the leader lines, so the displayed leaders
            // follow the user's choice across refreshes.
            if(left.isSelected()) this.setHeadlineStatLeader(left, statButtons, value,boxView);
        }
        if(boxData.leaders.size() > 1)
        {
            value = boxData.leaders.get(1);
            center.setText(value.title);
            center.setTag(value);
            statButtons.add(center);
            if(center.isSelected()) this.setHeadlineStatLeader(center, statButtons, value,boxView);
        }
        if(boxData.leaders.size() > 2)
        {
            value = boxData.leaders.get(2);
            right.setText(value.title);
            right.setTag(value);
            statButtons.add(right);
            if(right.isSelected()) this.setHeadlineStatLeader(right, statButtons, value, boxView);
        }

        // Any box update while the feature is enabled marks the game as eligible.
        if(SONIC_NOTIFY_ENABLED)
        {
            isSonicEligibleGame = true;
            this.updateSonicButton(isSonicEligibleGame);
        }
    }



    /**
     * Fills the away and home leader name and stat lines for the chosen stat, then marks that
     * picker selected in white and the others unselected in shadow_white; a null stat changes
     * nothing.
     */
    private void setHeadlineStatLeader(View selected, ArrayList<TextView> statButtons, LeaderGraphStatValue statValue, View boxView)
    {
        if(statValue != null)
        {
            format.formatTextView(boxView, R.id.headline_away_leader_name, statValue.awayLeader.name);
            format.formatTextView(boxView, R.id.headline_away_leader_stat, statValue.awayLeader.statLineText);
            format.formatTextView(boxView, R.id.headline_home_leader_name, statValue.homeLeader.name);
            format.formatTextView(boxView, R.id.headline_home_leader_stat, statValue.homeLeader.statLineText);
            for(TextView v : statButtons)
            {
                if(v.equals(selected))
                {
                    v.setSelected(true);
                    v.setTextColor(Color.WHITE);
                    continue;
                }
                else
                {
                    v.setSelected(false);
                    v.setTextColor(getResources().getColor(R.color.shadow_white));
                }
            }
        }
    }

    /**
     * Always draws six markers, the first count of them full; count 2 gives two full and four
     * empty, a count of 6 or more fills all six, and zero or less leaves all empty.
     */
    private void getTimeouts(LinearLayout v, int count)
    {
        v.removeAllViews();
        Resources res = this.getResources();
        for(int i = 0; i < 6; i++){
            ImageView iv = new ImageView(this);
            if(i < count)
                iv.setImageDrawable(res.getDrawable(R.drawable.timeout_full));
            else
                iv.setImageDrawable(res.getDrawable(R.drawable.timeout_empty));
            v.addView(iv);
        }

    }

    /**
     * Skips drawing when either the home data or the box data is missing.
     */
    private void setHeadlineScoreItem(View group, View v, HomeData homeData, BoxScoreData boxData)
    {
        if(homeData == null || boxData == null)
            return;
        else
        {
            populateScoreItem(group, v, boxData);
        }
    }

    /**
     * Fills the small score item and shows its group. The description depends on the box state:
     * CURRENT uses game_state, FINAL uses result, PREVIEW uses the date and time, and any other
     * state leaves it empty.
     */
    private void populateScoreItem(View group, View v, BoxScoreData boxData)
    {
        if(boxData == null)
        {
            if(group != null)
                group.setVisibility(View.INVISIBLE);
        }
        else
        {
            format.formatTextView(v, R.id.score_view_teams, boxData.awayTeam.triCode+" @ "+boxData.homeTeam.triCode, false);
            String description = "";
            switch(boxData.box_state)
            {
                case CURRENT:
                    description = boxData.game_state;
                    break;
                case FINAL:
                    description = boxData.result;
                    break;
                case PREVIEW:
                    description = boxData.date_formatted+" "+boxData.time_formatted;
                    break;
            }
            format.formatTextView(v, R.id.score_view_description, description, false);
            group.setVisibility(View.VISIBLE);
        }
    }

    /** Builds one filter button per list type; no buttons are shown for fewer than two types. */
    private void setupListFilterBar(ArrayList<ListType> types, HashMap<ListType, String> listNames)
    {
        DLog.v("Calling setupList");
        this.listFilterButtons.clear();
        this.listFilterButtonFrame.removeAllViews();
        // The frame is cleared before this early return, so with fewer than two types the frame
        // stays empty and populate calls this again on each refresh.
        if(types.size() < 2) 
            return;
        ListType type;
        View v;
        for(int i = 0; i < types.size(); i++)
        {
            type = types.get(i);
            View frame = this.inflate.inflate(TEXT_FILTER_BUTTONS ? R.layout.home_filter_button_text : R.layout.home_filter_button, null);
            // Width 0 with weight 1 gives each button an equal share of the bar.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            frame.setLayoutParams(params);
            v = frame.findViewById(R.id.home_filter_button);
            // The ListType tag is what onClick passes to selectType and what setButtonSelection
            // compares against.
            v.setTag(type);
            v.setOnClickListener(this);
            ImageView iv = (ImageView)frame.findViewById(R.id.home_filter_button_icon);
            TextView tv = (TextView)frame.findViewById(R.id.home_filter_button_text);
            // Uses whichever view the inflated layout has: the icon layout fills the image, and
            // the text layout fills the label.
            if(iv != null)
                iv.setImageResource(this.getFilterIcon(type));
            else if(tv != null)
                tv.setText(this.filterButtonTextForType(type, listNames));
            this.listFilterButtons.add(v);
            this.listFilterButtonFrame.addView(frame);
        }
    }

    /**
     * SCORES and SCHEDULE share the calendar icon; any other type gets the news icon.
     */
    private int getFilterIcon(ListType type)
    {
        switch(type)
        {
            case TWITTER:
                return R.drawable.icon_twitter;
            case MEDIA:
                return R.drawable.icon_news;
            case SCHEDULE:
                return R.drawable.icon_cal;
            case HIGHLIGHTS:
                return R.drawable.icon_video;
            case SCORES:
                return R.drawable.icon_cal;
        }

        return R.drawable.icon_news;
    }

    /**
     * A server-supplied name takes precedence; otherwise a fixed label is used, and a type without
     * one, such as SCORES, gets an empty string.
     */
    private String filterButtonTextForType(ListType type, HashMap<ListType, String> listNames)
    {
        String ret = "";
        if(listNames.containsKey(type))
            ret = listNames.get(type);
        else
            switch(type)
            {
                case TWITTER:
                    ret = "TWITTER";
                    break;
                case MEDIA:
                    ret = "NEWS";
                    break;
                case SCHEDULE:
                    ret = "SCHEDULE";
                    break;
                case HIGHLIGHTS:
                    ret = "HIGHLIGHTS";
                    break;

            }
        return ret; 
    }

    /**
     * Ignored until home data exists. The rows for a type appear in listDataMap only after that
     * list's populate callback has run.
     */
    private void selectType(ListType type)
    {
        if(this.homeData != null)
        {
            current_listType = type;
            this.setButtonSelection();
            this.populateList(listDataMap.get(current_listType));
        }
    }

    private void setButtonSelection()
    {
        for(View v : listFilterButtons)
            v.setSelected(this.current_listType == v.getTag());
    }

    /**
     * invalidateViews redraws the rows already on screen with the new items.
     */
    private void populateList(ArrayList<HomeRow> rows)
    {
        listAdapter.setItems(rows);
        list.invalidateViews();
    }

    /**
     * For each list, inserts the ads now if its rows are ready, or otherwise stores them so its
     * populate method can insert them later. The field is assigned only when at least one list is
     * not ready; an empty or null delivery is ignored.
     */
    @Override
    public void onInlineAdsReceived(InlineAds inlines) {
        if(inlines == null || inlines.isEmpty()) return;

        if(this.mediaReadyForAds)
        {
            this.populateMediaInlineAds(inlines);
            this.populatedMediaAds = true;
        }
        else
        {
            this.inlineAds = inlines;
            this.populatedMediaAds = false;
        }

        if(this.scheduleReadyForAds)
        {
            this.populateScheduleInlineAds(inlines);
            this.populatedScheduleAds = true;
        }
        else
        {
            this.inlineAds = inlines;
            this.populatedScheduleAds = false;
        }

        if(this.scoresReadyForAds)
        {
            this.populateScoresInlineAds(inlines);
            this.populatedScoresAds = true;
        }
        else
        {
            this.inlineAds = inlines;
            this.populatedScoresAds = false;
        }

        if(this.twitterReadyForAds)
        {
            this.populateTwitterInlineAds(inlines);
            this.populatedTwitterAds = true;
        }
        else
        {
            this.inlineAds = inlines;
            this.populatedTwitterAds = false;
        }

    }

    /**
     * Holds the list being edited so the UI runnable below can put it back into the map.
     */
    protected ArrayList<HomeRow> tempMediaRows;

    /**
     * The ReadyForAds flags are set by the populate methods once rows exist; the populated flags
     * record that the cached ads were inserted, and onResume clears those.
     */
    private boolean populatedMediaAds, populatedScheduleAds, populatedScoresAds, populatedTwitterAds, mediaReadyForAds, scheduleReadyForAds, scoresReadyForAds, twitterReadyForAds;

    /**
     * Inserts ads into the MEDIA rows in place. The first ad goes after startingIndex, then one
     * after every frequency-th non-header row. The k-th insertion adds k to its index to account
     * for earlier insertions, skips header rows, does not place an ad on top of another ad, and
     * picks ads round-robin by k.
     */
    private void populateMediaInlineAds(InlineAds inlines) {
        int pos;
        if(listDataMap.containsKey(ListType.MEDIA)){
            tempMediaRows = listDataMap.get(ListType.MEDIA);
            LinkedList<Integer> inserts = new LinkedList<Integer>();
            inserts.add(inlines.startingIndex);
            HomeRow row;
            int i = 0;
            Iterator<Integer> it;
            // Counts only non-header rows; with rows [H, A, B, C, D, E] and frequency 2, B and D
            // are the 2nd and 4th items, so inserts becomes [startingIndex, 2, 4].
            for(Iterator<HomeRow> iter = tempMediaRows.iterator(); iter.hasNext();){
                row = iter.next();
                if(row.type !=  HomeRow.Type.HEADER)
                {
                    i++;
                    DLog.v("Counting type "+row.type+" at position "+tempMediaRows.indexOf(row));
                    if((i % inlines.frequency) == 0)
                    {
                        inserts.add(tempMediaRows.indexOf(row));
                    }
                }
                else DLog.v("Skipping type "+row.type+" at position "+tempMediaRows.indexOf(row));
            }
            i = 0;
            for(it = inserts.iterator(); it.hasNext(); i++){
                pos = it.next();
                // Continuing the example with startingIndex 0: k=0 gives pos 1, ahead of A; k=1
                // gives 2+1+1=4, just after B, which has moved to 3; k=2 gives 4+2+1=7, just after
                // D. The result is [H, ad0, A, B, ad1, C, D, ad2, E].
                pos = pos+i+1;
                if(pos >= tempMediaRows.size()) break;
                while(pos < tempMediaRows.size() && tempMediaRows.get(pos).type == HomeRow.Type.HEADER)pos++;
                if(pos >= tempMediaRows.size()) break;
                if(tempMediaRows.get(pos).type != HomeRow.Type.INLINE_AD) tempMediaRows.add(pos, new HomeRow(inlines.get(i%inlines.size())));
            }

            // The list was edited in place; putting it back and reselecting on the UI thread
            // refreshes the display if MEDIA is showing.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listDataMap.put(ListType.MEDIA, tempMediaRows);
                    selectType(current_listType);
                }
            });
        }
    }

    private ArrayList<HomeRow> tempTwitterRows;
    /**
     * Uses the same insertion steps as populateMediaInlineAds, applied to the TWITTER rows.
     */
    private void populateTwitterInlineAds(InlineAds inlines) {
        int pos;
        if(listDataMap.containsKey(ListType.TWITTER)){
            tempTwitterRows = listDataMap.get(ListType.TWITTER);
            LinkedList<Integer> inserts = new LinkedList<Integer>();
            inserts.add(inlines.startingIndex);
            HomeRow row;
            int i = 0;
            Iterator<Integer> it;
            for(Iterator<HomeRow> iter = tempTwitterRows.iterator(); iter.hasNext();){
                row = iter.next();
                if(row.type !=  HomeRow.Type.HEADER)
                {
                    i++;
                    DLog.v("Counting type "+row.type+" at position "+tempTwitterRows.indexOf(row));
                    if((i % inlines.frequency) == 0)
                    {
                        inserts.add(tempTwitterRows.indexOf(row));
                    }
                }
                else DLog.v("Skipping type "+row.type+" at position "+tempTwitterRows.indexOf(row));
            }
            i = 0;
            for(it = inserts.iterator(); it.hasNext(); i++){
                pos = it.next();
                pos = pos+i+1;
                if(pos >= tempTwitterRows.size()) break;
                while(pos < tempTwitterRows.size() && tempTwitterRows.get(pos).type == HomeRow.Type.HEADER)pos++;
                if(pos >= tempTwitterRows.size()) break;
                if(tempTwitterRows.get(pos).type != HomeRow.Type.INLINE_AD) tempTwitterRows.add(pos, new HomeRow(inlines.get(i%inlines.size())));
            }

            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listDataMap.put(ListType.TWITTER, tempTwitterRows);
                    selectType(current_listType);
                }
            });
        }
    }

    private ArrayList<HomeRow> tempScheduleRows;
    /**
     * Uses the same insertion steps as populateMediaInlineAds, applied to the SCHEDULE rows, which
     * have one header per section.
     */
    private void populateScheduleInlineAds(InlineAds inlines) {
        int pos;
        if(listDataMap.containsKey(ListType.SCHEDULE)){
            tempScheduleRows = listDataMap.get(ListType.SCHEDULE);
            LinkedList<Integer> inserts = new LinkedList<Integer>();
            inserts.add(inlines.startingIndex);
            HomeRow row;
            int i = 0;
            Iterator<Integer> it;

            for(Iterator<HomeRow> iter = tempScheduleRows.iterator(); iter.hasNext();){
                row = iter.next();
                if(row.type !=  HomeRow.Type.HEADER)
                {
                    i++;
                    DLog.v("Counting type "+row.type+" at position "+tempScheduleRows.indexOf(row));
                    if((i % inlines.frequency) == 0)
                    {
                        inserts.add(tempScheduleRows.indexOf(row));
                    }
                }
                else DLog.v("Skipping type "+row.type+" at position "+tempScheduleRows.indexOf(row));
            }
            i = 0;
            for(it = inserts.iterator(); it.hasNext(); i++){
                pos = it.next();
                pos = pos+i+1;
                if(pos >= tempScheduleRows.size()) break;
                while(pos < tempScheduleRows.size() && tempScheduleRows.get(pos).type == HomeRow.Type.HEADER)pos++;
                if(pos >= tempScheduleRows.size()) break;
                if(tempScheduleRows.get(pos).type != HomeRow.Type.INLINE_AD) tempScheduleRows.add(pos, new HomeRow(inlines.get(i%inlines.size())));
            }

            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listDataMap.put(ListType.SCHEDULE, tempScheduleRows);
                    selectType(current_listType);
                }
            });
        }
    }

    private ArrayList<HomeRow> tempScoresRows;
    /**
     * Uses the same insertion steps as populateMediaInlineAds, applied to the SCORES rows, which
     * have one header per day.
     */
    private void populateScoresInlineAds(InlineAds inlines) {
        int pos;
        if(listDataMap.containsKey(ListType.SCORES)){
            tempScoresRows = listDataMap.get(ListType.SCORES);
            LinkedList<Integer> inserts = new LinkedList<Integer>();
            inserts.add(inlines.startingIndex);
            HomeRow row;
            int i = 0;
            Iterator<Integer> it;
            for(Iterator<HomeRow> iter = tempScoresRows.iterator(); iter.hasNext();){
                row = iter.next();
                if(row.type !=  HomeRow.Type.HEADER)
                {
                    i++;
                    DLog.v("Counting type "+row.type+" at position "+tempScoresRows.indexOf(row));
                    if((i % inlines.frequency) == 0)
                    {
                        inserts.add(tempScoresRows.indexOf(row));
                    }
                }
                else DLog.v("Skipping type "+row.type+" at position "+tempScoresRows.indexOf(row));
            }
            i = 0;
            for(it = inserts.iterator(); it.hasNext(); i++){
                pos = it.next();
                pos = pos+i+1;
                if(pos >= tempScoresRows.size()) break;
                while(pos < tempScoresRows.size() && tempScoresRows.get(pos).type == HomeRow.Type.HEADER)pos++;
                if(pos >= tempScoresRows.size()) break;
                if(tempScoresRows.get(pos).type != HomeRow.Type.INLINE_AD) tempScoresRows.add(pos, new HomeRow(inlines.get(i%inlines.size())));
            }

            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listDataMap.put(ListType.SCORES, tempScoresRows);
                    selectType(current_listType);
                }
            });
        }
    }

    /**
     * Applies the MEDIA insertion to the current map and then, on the UI thread, replaces
     * listDataMap with a map holding only the MEDIA rows, so other list types are absent after it
     * runs.
     */
    private void populateInlineAds(InlineAds inlines) {
        ArrayList<HomeRow> curRows;
        int i;
        HashMap<ListType, ArrayList<HomeRow>> tempRows = new HashMap<ListType, ArrayList<HomeRow>>();
        for(ListType t : listDataMap.keySet()){
            if(t.equals(ListType.MEDIA)){
                DLog.v("Adding ads to type "+t.toString());
                curRows = listDataMap.get(t);
                DLog.v("curRows size = "+curRows.size());
                LinkedList<Integer> inserts = new LinkedList<Integer>();
                inserts.add(inlines.startingIndex);
                HomeRow row;
                i = 0;
                Iterator<Integer> it;
                for(Iterator<HomeRow> iter = curRows.iterator(); iter.hasNext();){
                    row = iter.next();
                    if(row.type != HomeRow.Type.HEADER)
                    {
                        i++;
                        DLog.v("Counting type "+row.type+" at position "+curRows.indexOf(row));
                        if((i % inlines.frequency) == 0)
                        {
                            inserts.add(curRows.indexOf(row));
                        }
                    }
                    else DLog.v("Skipping type "+row.type+" at position "+curRows.indexOf(row));
                }
                i = 0;
                for(it = inserts.iterator(); it.hasNext(); i++){
                    int p = it.next();
                    p = p+i+1;
                    if(p >= curRows.size()) break;
                    while(p < curRows.size() && curRows.get(p).type == HomeRow.Type.HEADER)p++;
                    if(p >= curRows.size()) break;
                    if(curRows.get(p).type != HomeRow.Type.INLINE_AD) curRows.add(p, new HomeRow(inlines.get(i%inlines.size())));
                }

                tempRows.put(t, curRows);
            }
        }
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                listDataMap = tempRows;
                selectType(current_listType);

            }
        });
    }

    private void setClock(long l){}

    /**
     * Starts one base-class load per requested type; each completed load calls its populate
     * method, which rebuilds that list's rows. Types without a case, such as HIGHLIGHTS, start no
     * load.
     */
    private void loadListData(ArrayList<ListType> types)
    {
        for(ListType type : types)
        {
            switch(type)
            {	
                case TWITTER:
                    // The social feed URL is the social_hub_url string followed by the app id and
                    // "/0", and it is parsed as JSON rather than XML.
                    super.load(getString(R.string.social_hub_url)+Config.APP_ID+"/"+0, new JSONLoadFunctionWrapper() {

                        @Override
                        public void populateCallback() 
                        {
                            populateTwitter();
                        }

                        @Override
                        public void loadCallback(Node node) {}

                        @Override
                        public void loadJSONCallback(String jsonString) 
                        {
                            loadTwitterWithJSON(jsonString);
                        }

                    }, false, false, false, true);
                    break;

                case MEDIA:
                    super.loadWithPath(R.string.LOADING_PATH_MEDIA_SHORT, new LoadFunctionWrapper() {
                        @Override
                        public void populateCallback() 
                        {
                            populateMedia();
                        }

                        @Override
                        public void loadCallback(Node node) 
                        {
                            loadMediaWithNode(node);
                        }

                    }, false, false, false, true);
                    break;
                case SCHEDULE:
                    super.loadWithPath(R.string.LOADING_PATH_GAME_FUTURE_LIST, new LoadFunctionWrapper() {
                        @Override
                        public void populateCallback() 
                        {
                            populateGames();
                        }

                        @Override
                        public void loadCallback(Node node) 
                        {
                            loadGamesWithNode(node);
                        }

                    }, false, false, false, true);
                    break;
                case SCORES:
                    super.loadWithPath(R.string.LOADING_PATH_SCORES, new LoadFunctionWrapper() {
                        @Override
                        public void populateCallback() 
                        {
                            populateScores();
                        }

                        @Override
                        public void loadCallback(Node node) 
                        {
                            loadScoresWithNode(node);
                        }

                    }, false, false, false, true);
                    break;
                default:
                    break;
            }
        }
    }

    private void loadMediaWithNode(Node node)
    {
        mediaData = new MediaData(node);
    }

    /**
     * Builds one header row per group followed by its item rows, capped at MAX_MEDIA_ITEM_COUNT
     * items in total; with three groups of 10 and a cap of 25, all three headers appear and the
     * third group shows 5 items.
     */
    private void populateMedia()
    {
        mediaRows = new ArrayList<HomeRow>();
        int i = 0;
        for(MediaGroup group : mediaData)
        {
            if(i >= MAX_MEDIA_ITEM_COUNT)
                break;
            mediaRows.add(new HomeRow(group));
            for(MediaItem item : group)
            {
                if(i >= MAX_MEDIA_ITEM_COUNT)
                    break;
                // The item's own thumbnail type wins; only when it is null does the feed-wide
                // hasLargeImages flag decide.
                boolean largeImage = (item.thumbnailType != null) ? (item.thumbnailType == MediaItem.ThumbnailType.LARGE) : mediaData.hasLargeImages;
                mediaRows.add(new HomeRow(item, largeImage, mediaData.topCropImages));
            	i++;
            }
        }
        // Only after the rows exist can pending ads be inserted, and the list is redrawn only when
        // MEDIA is the visible type.
        listDataMap.put(ListType.MEDIA, mediaRows);
        this.mediaReadyForAds = true;
        if(!this.populatedMediaAds && inlineAds != null)
        {
            populateMediaInlineAds(inlineAds);
        }
        if(current_listType == ListType.MEDIA) {
            selectType(ListType.MEDIA);
        }

    }

    private void loadScoresWithNode(Node node)
    {
        scoresData = new ScoresData(node);
    }

    /**
     * One header row per day followed by that day's games, with no cap; the ad and redraw steps
     * match populateMedia.
     */
    private void populateScores()
    {
        DLog.v("CALLED POPULATE SCORES");
        scoresRows = new ArrayList<HomeRow>();
        for(ScoresDay day : scoresData)
        {
            scoresRows.add(new HomeRow(day.name));
            for(ScoresGame game : day)
                scoresRows.add(new HomeRow(game));
        }
        listDataMap.put(ListType.SCORES, scoresRows);
        this.scoresReadyForAds = true;
        if(!this.populatedScoresAds && inlineAds != null)
        {
            populateScoresInlineAds(inlineAds);
        }
        if(current_listType == ListType.SCORES)selectType(ListType.SCORES);
    }

    private void loadGamesWithNode(Node node)
    {
        schedData = new ScheduleData(node);
    }

    /**
     * One header row per section followed by its games; each game row also gets the schedule's
     * client value.
     */
    private void populateGames()
    {
        DLog.v("CALLED POPULATE GAMES");
        gameRows = new ArrayList<HomeRow>();
        for(GameSection section : schedData)
        {
            gameRows.add(new HomeRow(section.heading));
            for(ScheduleGame game : section)
                gameRows.add(new HomeRow(game, schedData.client));
        }
        listDataMap.put(ListType.SCHEDULE, gameRows);
        this.scheduleReadyForAds = true;
        if(!this.populatedScheduleAds && inlineAds != null)
        {
            populateScheduleInlineAds(inlineAds);
        }        
        if(current_listType == ListType.SCHEDULE) selectType(ListType.SCHEDULE);
    }

    /**
     * On a parse failure socialData is left null, so populateTwitter adds nothing and onItemClick
     * falls back to an empty hashtag string.
     */
    private void loadTwitterWithJSON(String jsonString)
    {
        try
        {
            socialData = new SocialHubData(jsonString, "0", Config.APP_ID);
        }
        catch (JSONException e) {
            DLog.v("CAUGHT JSON EXCEPTION: message: "+e.getMessage()+" cause: "+e.getCause());
            socialData = null;
            e.printStackTrace();
        }
    }

    /**
     * Adds a fixed header, then up to MAX_TWITTER_ITEM_COUNT items from the default stream; with a
     * null stream the TWITTER entry in listDataMap is left unchanged.
     */
    private void populateTwitter()
    {
        if(socialData != null)
        {
            twitterRows = new ArrayList<HomeRow>();
            twitterRows.add(new HomeRow("LATEST TWEETS"));
            SocialHubData.SocialStream stream = socialData.getStream(socialData.defaultStreamId);
            if(stream != null) {
                int i = 0;
                for (SocialHubItem data : stream) {
                    if (i >= MAX_TWITTER_ITEM_COUNT)
                        break;
                    twitterRows.add(new HomeRow(data, TWITTER_THUMBS));
                    i++;
                }
                listDataMap.put(ListType.TWITTER, twitterRows);
                this.twitterReadyForAds = true;
                if(!this.populatedTwitterAds && inlineAds != null)
                {
                    populateTwitterInlineAds(inlineAds);
                }                
                if(current_listType == ListType.TWITTER) selectType(ListType.TWITTER);
            }
            else
            {
                DLog.v("Tried to populate Twitter with null SocialStream.  Aborting.");
            }
        }

    }

    @Override 
    public void onClick(View v)
    {
        // A tap on the full overlay returns early, so it also skips super.onClick, unlike every
        // other branch.
        if(v.equals(this.fullOverlayView))
        {
            return;
        }
        else if(v.equals(this.checkin_close))
        {
            this.check_in_view.setVisibility(View.GONE);
            this.checkin_dismissed = true;
        }
        else if(v.equals(this.checkin_go))
        {
            homeData.check_in.came_from_home = true;
            // Outside canned mode the check-in request is synchronous, so it runs on a new thread;
            // in canned mode LocationsActivity opens directly with the check-in data.
            if( !Config.CANNED )
            {
                HomeActivity activity = this;
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        checkinsManager.requestCheckinSync(activity, homeData.check_in);
                    }
                }.start();
            }
            else
            {
                Intent i = new Intent(this, LocationsActivity.class);
                i.putExtra("Locations activity data check in", homeData.check_in);
                this.startActivity(i);
            }

        }
        else if(v.equals(this.alert_close))
        {
            this.alertView.setVisibility(View.GONE);
            this.alertDismissed = true;
            // Repopulating after hiding the banner lets populateHeadlineContent pick the state
            // layout and load the box scores the alert had suppressed.
            this.populate();
        }
        else if(v.equals(this.alert_go))
        {
            Intent i = new Intent(this, WebActivity.class);
            i.putExtra("Web activity extra title", current_alert.title);
            i.putExtra("Web activity extra url", current_alert.url);
            i.putExtra("Web activity extra analytics major res", this.getResources().getString(R.string.analytics_res_major_alert_link));
            i.putExtra("Web activity extra analytics minor res", current_alert.id);
            this.startActivity(i);
        }
        else if(this.listFilterButtons.contains(v) && !this.listIsScrolling)
        {
            // Resets the reported ad window so the ads in the newly chosen list count as new
            // impressions.
            lastMin = -1;
            lastMax = -1;
            lastFirst = -1;
            this.selectType((ListType)v.getTag());
        }
        else if(v.equals(leftBox))
        {
            if(leftGameId != null)
            {
                Intent intent = new Intent(this, BoxScoreActivity.class);
                intent.putExtra("Gametracker activity extra game id", leftGameId);
                super.startActivity(intent);
            }
        }
        else if(v.equals(rightBox))
        {
            if(rightGameId!= null)
            {
                Intent intent = new Intent(this, BoxScoreActivity.class);
                intent.putExtra("Gametracker activity extra game id", rightGameId);
                super.startActivity(intent);
            }
        }
        else if(v.equals(centerBox))
        {
            // The center box shows rightBoxData, so it opens the right-hand game.
            if(rightGameId!= null)
            {
                Intent intent = new Intent(this, BoxScoreActivity.class);
                intent.putExtra("Gametracker activity extra game id", rightGameId);
                super.startActivity(intent);
            }
        }
        else if(v.equals(upgradeButton))
        {
            //Open the upgrade URL in the in-app browser.
            Intent i = new Intent(this, WebActivity.class);
            i.putExtra("Web activity extra title", "SEAT UPGRADE");
            i.putExtra("Web activity extra url", TICKET_UPGRADE_URL);
            i.putExtra("Web activity extra analytics major res", "UPGRADE");
            this.startActivity(i);
        }
        else if(v.equals(ticketsButton))
        {
            //The tickets button has no action of its own
        }
        else if(this.leftStatButtons.contains(v))
        {
            this.setHeadlineStatLeader(v, leftStatButtons, (LeaderGraphStatValue)v.getTag(), leftBox);
        }
        else if(this.centerStatButtons.contains(v))
        {
            this.setHeadlineStatLeader(v, centerStatButtons, (LeaderGraphStatValue)v.getTag(), centerBox);
        }
        else if(this.rightStatButtons.contains(v))
        {
            this.setHeadlineStatLeader(v, rightStatButtons, (LeaderGraphStatValue)v.getTag(), rightBox);
        }
        // Every click except the overlay also reaches the base class handler.
        super.onClick(v);
    }

    private class TicketPurchaseButtonUpdate implements Runnable
    {
        @Override
        public void run()
        {
        }
    }

    private class TicketUpgradeButtonUpdate implements Runnable
    {
        @Override
        public void run()
        {
        }
    }

    /**
     * Returns false for a null or empty id, missing schedule data or an unknown game; otherwise
     * returns that game's ticket-link flag.
     */
    private boolean hasTickets(String gameId, ScheduleData schedData)
    {
        if(gameId == null || gameId.length() == 0 || schedData == null) return false;
        ScheduleGame game = schedData.gameForId(gameId);
        if(game != null) return game.has_tickets_link;
        else return false;
    }

    /**
     * Bounds of the last reported ad window; -1 means nothing has been reported since the last
     * reset.
     */
    private int lastMin, lastMax;

    @Override
    public void onBackPressed()
    {
        // Back is ignored while tos_showing is true.
        if(!tos_showing) super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
        // Header and ad rows have no case below, so tapping them does nothing.
        HomeRow row = listAdapter.itemAtIndex(position);

        switch(row.type)
        {
            case SCORES_GAME:
                Intent i = new Intent(this, BoxScoreActivity.class);
                i.putExtra("Gametracker activity extra game id", row.scoresGame.game_id);
                super.startActivity(i);
                break;
            case PHOTOS:
            case NEWS:
            case VIDEO:
            case AUDIO:
            case PHOTOS_LG:
            case NEWS_LG:
            case VIDEO_LG:
            case AUDIO_LG:
            	// When exclusive content is enabled, an exclusive item plays only on the matching
            	// carrier and otherwise shows a popup naming that carrier; every item that plays
            	// sets paused to stop ad reporting until onResume.
            	if(Config.EXCLUSIVE_CARRIER_ENABLED)
                {
            	    if(row.mediaItem.exclusive)
            	    {
                        if(CarrierData.getCarrier() == Config.EXCLUSIVE_CARRIER)
                        {
                            MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
                            this.paused = true;
                        }
                        else
                        {
                            Popup.popup(this, CarrierData.WirelessCarrier.fullCarrierName(Config.EXCLUSIVE_CARRIER)+" Exclusive Content", MediaActivity.getCarrierMessage(this));
                        }
            	    }
            	    else
            	    {
            	    	MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
                        this.paused = true;
            	    }
                }
            	else
            	{
            		MediaActivity.playMediaItem(this, row.mediaItem, getResourceId(row.mediaItem.type));
                    this.paused = true;
            	}
                break;
            case SCHEDULE:
                Intent intent = new Intent(this, BoxScoreActivity.class);
                intent.putExtra("Gametracker activity extra game id", row.game.id);
                super.startActivity(intent);
                break;
            case TWEET:
            case TWEET_THUMB:
                // The tweet opens with the feed's hashtag suffix, or an empty string when social
                // data failed to parse.
                TwitterActivity.openTweet(this, new Tweet(row.tweet), socialData == null ? "" : socialData.hashtag_append_string);
                break;
        }
    }

    /**
     * Only VIDEO items have an analytics resource; other types pass null.
     */
    private String getResourceId(MediaItem.Type type)
    {
        switch(type)
        {
            case VIDEO:
                return getResources().getString(R.string.analytics_res_major_video_vod);
        }
        return null;
    }

    /**
     * Routes a loaded image by its tag type. An ImageView tag is filled directly; the other tags
     * find their list row by a tag value and skip silently when that row is off screen or the
     * image is null.
     */
    @Override
    public void onImageRetreived(String url, Bitmap image, Object tag) 
    {
        if(tag instanceof ImageView)
        {
            ImageView v = (ImageView)tag;
            if(v != null)
            {
                v.setImageBitmap(image);
                v.setVisibility(View.VISIBLE);
            }
        }
        else if(tag instanceof MediaItem)
        {
            MediaItem item = (MediaItem)tag;
            View row = this.list.findViewWithTag(item.id);
            if(row != null && image != null)
                format.formatImageView(row, R.id.media_item_image, image, true);
        }
        else if(tag instanceof Tweet)
        {
            Tweet tweet = (Tweet)tag;

            View row = this.list.findViewWithTag(tweet.content);
            if(row != null && image != null)
                format.formatImageView(row, R.id.social_item_thumb, image);
        }
        else if(tag instanceof ScoresGame)
        {
            ScoresGame scoresGame = (ScoresGame)tag;
            View scoresRow = this.list.findViewWithTag(scoresGame.game_id);
            if(scoresRow != null && image != null)
            {
                int imageViewRes;
                // Both logos of a scores row arrive with the same tag, so the URL decides the
                // slot: the away team's light logo goes on the left, anything else on the right.
                if(url.equals(LogoFactory.logoUrl(scoresGame.away_team.triCode, LogoFactory.BackgroundType.LIGHT)))
                    imageViewRes = R.id.schedule_item_logo_left;
                else
                    imageViewRes = R.id.schedule_item_logo_right;
                format.formatImageView(scoresRow, imageViewRes , image);
                format.setViewVisibility(scoresRow, imageViewRes , View.VISIBLE);
            }
        }
        else if(tag instanceof ScheduleGame)
        {
            ScheduleGame game = (ScheduleGame) tag;
            View row = this.list.findViewWithTag(game.id);
            if(row != null && image != null)
            {
                int imageViewRes;
                // For a schedule game the opponent's logo goes left for a home game and right for
                // an away game, and the other logo takes the opposite slot.
                if(url.equals(LogoFactory.logoUrl(game.opponentTriCode, LogoFactory.BackgroundType.LIGHT)))
                    imageViewRes = game.home ? R.id.schedule_item_logo_left : R.id.schedule_item_logo_right;
                else
                    imageViewRes = game.home ? R.id.schedule_item_logo_right : R.id.schedule_item_logo_left;
                format.formatImageView(row, imageViewRes , image);
                format.setViewVisibility(row, imageViewRes, View.VISIBLE);
            }
        }
    }

    @Override
    protected int getAnalyticsMajorResource() 
    {
        return R.string.analytics_res_major_home;
    }

    /**
     * Shows a forced popup until the user agrees. Agree stores the flag; View Agreement shows the
     * full text, and its Done calls this method again, which reopens the popup because the flag is
     * still false; Disagree finishes the activity.
     */
    private void checkAcceptanceStatus()
    {
        final SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        boolean has_accepted = pref.getBoolean(PREF_ACCEPT_VZW_TERMS, false);
        if(!has_accepted)
        {
            //show popup saying terms of use; the user has to agree in order to continue using the app
            String terms = this.loadVerizonTermsText() + this.getResources().getString(R.string.VZW_NBA_COPYRIGHT);
            final HomeActivity activity = this;
            Popup.forcedPopup(this,
                    this.getResources().getString(R.string.VZW_SHORT_TERMS_TITLE),
                    this.getResources().getString(R.string.VZW_TERMS_AGREE),
                    new Runnable(){
                        @Override
                        public void run() {
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putBoolean(PREF_ACCEPT_VZW_TERMS, true);
                            edit.commit();
                            tos_showing = false;
                        }}, 
                        "Agree",
                        new Runnable(){
                            @Override
                            public void run() {
                                Popup.actionPopup(activity,
                                        getResources().getString(R.string.VZW_LONG_TERMS_TITLE),
                                        terms,
                                        new Runnable(){
                                            @Override
                                            public void run() {
                                                checkAcceptanceStatus();                                            
                                            }},
                                            "Done");
                            }
                        },
                        "View Agreement",
                        new Runnable(){
                            @Override
                            public void run() {
                                //Disagree: close the activity
                                tos_showing = false;
                                finish();
                            }
                        },
                        "Disagree");
        }
    }

    /**
     * Reads the raw terms resource into memory in 4096-byte chunks and decodes it with the
     * platform default charset; on an IOException it returns a fixed error sentence instead.
     */
    private String loadVerizonTermsText()
    {
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = getResources().openRawResource(R.raw.verizon_terms);
            byte[] buffer = new byte[4096];
            int read;
            while( (read = in.read(buffer)) != -1){
                out.write(buffer, 0, read);
            }

            return new String(out.toByteArray());

        }
        catch(IOException e)
        {
            DLog.e("Error loading license agreement", e);
            return "Error loading license agreement.";
        }
    }

    /**
     * Reloads the ids from preferences on each call and records an unseen id right away, so a
     * second call for the same id returns true.
     */
    private boolean alertHasBeenShown(String alert_id)
    {
        this.loadAlertIds();
        boolean shown = previous_alerts.contains(alert_id);
        if(!shown)
        {
            addAlertId(alert_id);
        }
        return shown;
    }

    private void loadAlertIds()
    {
        SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        alerts = pref.getString(PREF_ALERTS, "");
        this.previous_alerts = Tokenizer.tokenizeString(alerts);
    }

    /**
     * Appends to the string that loadAlertIds just read, with a comma separator; "a1" plus "a2"
     * becomes "a1,a2". commit writes synchronously.
     */
    private void addAlertId(String id)
    {
        SharedPreferences pref = super.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        if(alerts.length() > 0) alerts += ",";
        alerts += id;
        edit.putString(PREF_ALERTS, alerts);
        edit.commit();
    }

    /**
     * These keys match the string literals used to build WebActivity intents in onClick.
     */
    protected Intent getIntentForWebActivity()
    {
        return new Intent(this, WebActivity.class);
    }

    protected String getIntentExtraTitleKeyForWebActivity()
    {
        return "Web activity extra title";
    }

    protected String getIntentExtraUrlKeyForWebActivity()
    {
        return "Web activity extra url";
    }

    protected String getIntentExtraResourceMajorKeyForWebActivity()
    {
        return "Web activity extra analytics major res";
    }

    protected String getIntentExtraResourceMinorKeyForWebActivity()
    {
        return "Web activity extra analytics minor res";
    }

    @Override
    public void onFuseStatusUpdated(boolean authorized) 
    {
        // When not authorized, shows a popup whose OK button ends the whole process with
        // System.exit.
        if(!authorized)
        {
            Popup.actionPopup(this, "Attention", "This message will appear only for the FIRST time that you view this demo or if the demo has expired. The demo will expire 4 weeks from the first time you view the demo.   "
                    + "If this is the FIRST time that you are viewing this demo, please check that you have Internet access for the first launch.  "
                    + "If you continue to see this message, please ensure that your device clock is functioning correctly.   If you face technical issues or your demo has EXPIRED, please contact support@app-vendor.example."
                    , new Runnable() 
            {
                @Override
                public void run() {
                    System.exit(0);                
                }
            }, "OK");
        }
    }

    private void initNotifications()
    {
        final SharedPreferences preferences = this.getSharedPreferences("C2DM Preferences File Name", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = preferences.edit();
        // Both buttons store Pref Has Acked as true in the C2DM preferences file; Enable also
        // opens the application settings with the popup extra set.
        if(!BetterC2DMManager.HAS_ACKED)
        {
            final HomeActivity activity = this;
            Popup.actionPopup(this, "Push Notifications", 
                    this.getResources().getString(R.string.push_app_name)+" would like to send you push notifications.  Would you like to enable now?", 
                    new Runnable()
            {
                @Override
                public void run() 
                {
                    edit.putBoolean("Pref Has Acked", true);
                    edit.commit();
                    Intent i = new Intent(activity, ApplicationSettingsActivity.class);
                    i.putExtra("Notifications enabled from popup", true);
                    activity.startActivity(i);
                }
            }, "Enable", new Runnable()
            {
                @Override
                public void run() 
                {
                    edit.putBoolean("Pref Has Acked", true);
                    edit.commit();

                }
            }, "Cancel");
        }
    }

    /**
     * Runs on the headline thread because the fetch is synchronous. A failed response or
     * unparsable bytes give empty photo data, so run fetches again on its next cycle.
     */
    private HeadlinePhotoData loadConfigSync(String url)
    {
        Connection http = ConnectionFactory.getConnectionNoParameters(url);
        if(http.successfulResponse())
        {
            Node node = NodeFactory.nodeFromBytes(http.data);
            if(node == null)
                node = new Node();
            return new HeadlinePhotoData(node);
        }
        return new HeadlinePhotoData(new Node());
    }

    private void checkLoginStatus()
    {
    }

    /**
     * Background loop that picks the next headline photo every interval and loads its sharp and
     * blurred images. The front group fades in over the back group, and once the fade ends the
     * back group takes the same images and the front is hidden, ready for the next photo.
     */
    private class HeadlinePhotoThread extends Thread implements Animation.AnimationListener
    {
        private HeadlinePhotoData.HeadlinePhoto currentPhoto;
        private BlurringPhotoGroup frontGroup, backGroup;
        private Animation inAnimation;
        private boolean inAnimating = false;
        /**
         * Cache callbacks can arrive off the UI thread, so setImage is reposted there; the tag is
         * the target ImageView.
         */
        private ImageCache.ImageCacheListener headlineListener = new ImageCache.ImageCacheListener()
        {

            @Override
            public void onImageRetreived(String url, Bitmap bitmap, Object tag)
            {
                final ImageView iv = (ImageView) tag;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setImage(url, bitmap, iv);
                    }
                });

            }
        };

        public HeadlinePhotoThread(RelativeLayout front, RelativeLayout back)
        {
            this.frontGroup = new BlurringPhotoGroup(front, PhotoGroupType.FRONT);
            this.backGroup = new BlurringPhotoGroup(back, PhotoGroupType.BACK);
        }

        public void showBlurredOnly(boolean bo)
        {
            this.frontGroup.showBlurredOnly(bo);
            this.backGroup.showBlurredOnly(bo);
        }

        /**
         * Converts the scroll offset to a sharp-image share. With 3 pages it rises from 0 to 1
         * across the first page and falls back after it: for width 1080, x=540 and x=1620 both
         * give 0.5 and x=1080 gives 1. With 2 pages it is 1 - x/width, and otherwise 0, fully
         * blurred. Skipped during a fade.
         */
        public void updateBlur(int x)
        {
            float percent;
            if(!inAnimating)
            {
                if(scrollChildCount == 3)
                {
                    percent = (x < portraitDisplayWidth) ? ((float)x/(float)portraitDisplayWidth) : (1 - (float)(x - portraitDisplayWidth)/(float)portraitDisplayWidth);
                }
                else if(scrollChildCount == 2) percent = 1-((float)x/(float)portraitDisplayWidth);
                else percent = 0;
                this.backGroup.updateAlpha(percent);
                this.frontGroup.updateAlpha(percent);
            }
        }

        @Override
        public void run()
        {
            while(true)
            {
                // Loads the photo config only when none is held, so an empty or failed fetch is
                // retried on the next cycle.
                if(headlinePhotoData == null || headlinePhotoData.size() == 0)
                    headlinePhotoData = loadConfigSync(HEADLINE_PHOTOS_CONFIG_URL);

                this.currentPhoto = headlinePhotoData.nextPhoto();
                if(currentPhoto != null)
                {
                    // A cached image is posted straight to the UI thread; otherwise the cache
                    // fetches it and calls headlineListener, with the target view as the tag.
                    if(ImageCache.containsImageForUrl(currentPhoto.url))
                    {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setImage(currentPhoto.url, ImageCache.cachedImageForUrl(currentPhoto.url), frontGroup.imageView);
                            }
                        });
                    }
                    else ImageCache.retreiveImage(mainHandler, currentPhoto.url, this.headlineListener, this.frontGroup.imageView);
                    if(ImageCache.containsImageForUrl(currentPhoto.blurredUrl))
                    {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setImage(currentPhoto.blurredUrl, ImageCache.cachedImageForUrl(currentPhoto.blurredUrl), frontGroup.blurredView);
                            }
                        });
                    }
                    else ImageCache.retreiveImage(mainHandler, currentPhoto.blurredUrl, this.headlineListener, this.frontGroup.blurredView);
                }
                try {
                    sleep(HEADLINE_PHOTOS_ROTATION_INTERVAL);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        /**
         * Sets the bitmap right away but starts the fade only once both the sharp and blurred URLs
         * are cached, so the fade begins on the second of the two arrivals.
         */
        private void setImage(String url, Bitmap bitmap, ImageView iv)
        {
            //Only start transitioning if both images are in
            if(currentPhoto != null && iv != null && bitmap != null)
            {
                boolean load = ImageCache.containsImageForUrl(currentPhoto.url) && ImageCache.containsImageForUrl(currentPhoto.blurredUrl);
                iv.setImageBitmap(bitmap);
                if(load)
                {
                    this.startFadeAnimation();
                }
            }
        }

        private void startFadeAnimation()
        {
            // Ignores a new fade while one is running; the animation is created once, then reset
            // and reused, and fillAfter false lets it end at the view's normal state.
            if(!inAnimating)
            {
                inAnimating = true;
                if(inAnimation == null)
                {
                    inAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.fade_in);
                    inAnimation.setFillAfter(false);
                    inAnimation.setAnimationListener(this);
                }
                else
                {
                    inAnimation.reset();
                }
                frontGroup.group.startAnimation(inAnimation);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) 
        {
            // After the fade, the back group shows the photo that just faded in and the front is
            // hidden, so the next fade starts from this picture.
            if(animation.equals(inAnimation))
            {
                inAnimating = false;
                HomeActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() 
                    {
                        backGroup.blurredView.setImageBitmap(ImageCache.cachedImageForUrl(currentPhoto.blurredUrl));
                        backGroup.imageView.setImageBitmap(ImageCache.cachedImageForUrl(currentPhoto.url));
                        frontGroup.group.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) 
        {
            // The front group is made visible at the start of each fade, because the end of the
            // previous fade hid it.
            this.frontGroup.group.setVisibility(View.VISIBLE);
        }
    }

    private enum PhotoGroupType
    {
        FRONT,
        BACK
    }

    /**
     * One frame's pair of sharp and blurred image views; FRONT and BACK only choose which view ids
     * are looked up.
     */
    public static class BlurringPhotoGroup
    {
        public RelativeLayout group;
        public ImageView imageView, blurredView;
        public int imageAlpha, blurredAlpha;

        public BlurringPhotoGroup(RelativeLayout group, PhotoGroupType type)
        {
            this.group = group;
            if(type == PhotoGroupType.FRONT)
            {
                this.imageView = (ImageView) group.findViewById(R.id.headline_photo_group_image_front);
                this.blurredView = (ImageView) group.findViewById(R.id.headline_photo_group_image_blurred_front);
            }
            else
            {
                this.imageView = (ImageView) group.findViewById(R.id.headline_photo_group_image_back);
                this.blurredView = (ImageView) group.findViewById(R.id.headline_photo_group_image_blurred_back);
            }
        }

        public void updateAlpha(float percentScrolled)
        {
            DLog.v("HeadlineScroll", "Percentage scrolled: "+percentScrolled);
            // 0.5 gives imageAlpha 127 and blurredAlpha 128. Only the sharp view's alpha is
            // applied, and the blurred view shows through it; blurredAlpha is kept for
            // blurredShowing.
            this.imageAlpha = (int) (255*percentScrolled);
            this.blurredAlpha = 255 - this.imageAlpha;
            this.imageView.setAlpha(this.imageAlpha);
            DLog.v("HeadlineScroll", "Setting alphas: image: "+imageAlpha+" blurred: "+blurredAlpha);
            // postInvalidate can be called from any thread, which suits the scroll callback.
            this.group.postInvalidate();
        }

        public boolean blurredShowing()
        {
            // True when blurredAlpha exceeds 127; a share of 0.5 gives 128, so the blurred image
            // counts as showing.
            return this.blurredAlpha > 127;
        }

        public void showBlurredOnly(boolean blurred)
        {
            // INVISIBLE keeps the sharp view's layout space while letting the blurred view show
            // alone.
            if(blurred)
            {
                if(this.imageView != null)
                {
                    this.imageView.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                if(this.imageView != null)
                {
                    this.imageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Set true by updateBox when the Sonic feature is enabled, and passed to updateSonicButton
     * from onResume.
     */
    private boolean isSonicEligibleGame = false;

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Replacing the stored intent lets later getIntent calls see the newest launch.
        this.setIntent(intent);
    }

    @Override
    public void decorateContentNavigatorActivity(SonicContentNavigatorActivity actv)
    {
        // Colors the navigator header with the team_primary color resource looked up by name
        // through ResourceCache.
        int primary = getResources().getColor(ResourceCache.retrieveColorResourceId(this, "team_primary"));
        getResources().getColor(ResourceCache.retrieveColorResourceId(this, "team_secondary"));

        //customize the color of your action bar
        View headerView = actv.findViewById(com.cyberen.samples.ui.R.id.sonic_content_navigator_header);
        // The casts below walk the header by child position: its first child must be a
        // RelativeLayout whose first child is a TextView, otherwise a ClassCastException is
        // thrown.
        headerView.setBackgroundColor(primary);

        //customize in-app header title
        ((RelativeLayout)((LinearLayout)headerView).getChildAt(0)).setBackgroundColor(primary);
        ((TextView)((RelativeLayout)((LinearLayout)headerView).getChildAt(0)).getChildAt(0)).setTextColor(Color.WHITE);
        ((TextView)((RelativeLayout)((LinearLayout)headerView).getChildAt(0)).getChildAt(0)).setText("In-Arena Experience");
        ((TextView)((RelativeLayout)((LinearLayout)headerView).getChildAt(0)).getChildAt(0)).setBackgroundColor(primary);
    }

    @Override
    public void decorateContentWebViewActivity(SonicContentWebViewActivity actv)
    {
    }

    @Override
    public View getContentNavigatorRowView(View row, ViewGroup parent, SonicContent content) {
        return null;
    }

    @Override
    public int getNotificationIconResourceId() {
        return 0;
    }

    @Override
    public void cacheOfflineContent(Sonic sonic, List<SonicContent> listContent)
    {
    }

    @Override
    public void deletedContentWithIdentifier(Integer cardId)
    {

    }

    @Override
    public Notification decorateNotification(Notification notification)
    {
        return null;
    }

    @Override
    public void didCompleteRegistration(boolean success)
    {

    }

    @Override
    public SonicContent decorateProximityCard(SonicContent content)
    {
        return null;
    }

    @Override
    public Boolean didHearCode(Sonic sonic, SonicCodeHeard sonicCodeHeard)
    {
        return null;
    }

    @Override
    public Boolean didHearCode(Sonic sonic, String code, long timestamp)
    {
        return null;
    }

    @Override
    public void didReceiveActivations(Sonic sonic, List<SonicActivation> sonicActivations)
    {

    }

    @Override
    public void didStatusChange(SonicSdkStatus sonicSdkStatus)
    {

    }

    @Override
    public void geoFenceEntered(SonicLocation sonicLocation)
    {

    }

    @Override
    public void geoFenceExited(SonicLocation sonicLocation)
    {

    }

    @Override
    public void geoFencesUpdated(List<SonicLocation> lstLocation)
    {

    }

    @Override
    public Map<String, String> getTagsForCode(SonicCodeHeard sonicCode)
    {
        return null;
    }

    @Override
    public void didCloseCard(boolean dismissed)
    {
    }

    /**
     * Returns the URL unchanged, so the card expands to the address it was given.
     */
    @Override
    public String willExpandProximityCardWithURL(String url)
    {
        return url;
    }
}
