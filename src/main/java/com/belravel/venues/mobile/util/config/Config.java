/*
 * Builds the app's process-wide configuration by writing static fields, mostly on shared library
 * classes, from resource ids, raw XML resources, string resources and stored preferences. Callers
 * run loadStaticConfig first, which fills in everything that needs no Context, then
 * loadContextConfig, which reads device, resource and XML settings in a fixed order because later
 * steps test flags that earlier ones set; loadIfNotLoaded runs both when APP_ID is still null.
 * Several steps guard themselves with static booleans so they run once per process even when
 * loadContextConfig runs again. The navigation menu download runs on its own thread and only
 * stores its result in preferences, while the intent resolver and ad listener built here are
 * installed on YinzMenuActivity for later use.
 */
package com.belravel.venues.mobile.util.config;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;

import com.bypasslane.bypasslane.Bypass;
import com.bypasslane.bypasslane.MainActivity;
import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.DynamicAd;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.location.YinzGeoDispatcher;
import com.belravel.common.android.location.YinzLocationManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.SSLConnectionFactory;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.ui.picker.SectionPickerNumberAdapter;
import com.belravel.common.android.ui.picker.SectionPickerTypeAdapter;
import com.belravel.common.android.ui.tablet.StatsGroupHeaderRow;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.BitmapUtils;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FileSystemUtils;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.TimeFuse;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.sobek.agent.android.SobekAgentFactory;
import com.belravel.sobek.agent.android.SobekAgentUserCallbacks;
import com.belravel.venues.mobile.c2dm.BetterC2DMManager;
import com.belravel.venues.mobile.calendar.VenueCalendarActivity;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.gamestats.preview.PreviewActivity;
import com.belravel.venues.mobile.gamestats.recap.RecapActivity;
import com.belravel.venues.mobile.gamestats.schedule.GamestatsScheduleActivity;
import com.belravel.venues.mobile.home.HomeActivity;
import com.belravel.venues.mobile.home.venue.VenueHomeActivity;
import com.belravel.venues.mobile.home.venue.event.EventDetailActivity;
import com.belravel.venues.mobile.live.cameras.FencedCameraSelectionActivity;
import com.belravel.venues.mobile.live.cameras.LiveVideoActivity;
import com.belravel.venues.mobile.live.highlights.HighlightActivity;
import com.belravel.venues.mobile.locator.GoogleMapsLocator;
import com.belravel.venues.mobile.locator.WebLocatorActivity;
import com.belravel.venues.mobile.media.MediaActivity;
import com.belravel.venues.mobile.media.MediaIconFactory;
import com.belravel.venues.mobile.media.blogs.BlogActivity;
import com.belravel.venues.mobile.media.data.MediaItem;
import com.belravel.venues.mobile.media.news.NewsActivity;
import com.belravel.venues.mobile.roster.coaches.CoachActivity;
import com.belravel.venues.mobile.reporting.NotificationActivity;
import com.belravel.venues.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.venues.mobile.social.facebook.FacebookManager;
import com.belravel.venues.mobile.social.hub.SocialHubActivity;
import com.belravel.venues.mobile.standings.StandingsActivity;
import com.belravel.venues.mobile.statistics.team.TeamActivity;
import com.belravel.venues.mobile.tickets.TicketsActivity;
import com.belravel.venues.mobile.util.LoadingSubMenuActivity;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobile.util.YCUrlResolver;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Holds only static state and static methods, and reads and writes fields inherited from
 * BaseConfig, such as DISPLAY_WIDTH, BASE_URL and URL_MAP, as if they were its own.
 */
public class Config extends BaseConfig {

    /**
     * Set from the BypassEnabled element in configFromXml and read by configThirdParties, so it is
     * false until that parse has run.
     */
    public static boolean BYPASS_ENABLED;

    public static boolean LEMON_ENABLED;

    /**
     * Text of the MenuConfig element; an empty value turns the network menu off, and a non-empty
     * one is the address loadMenuConfigSync fetches.
     */
    public static String MENU_CONFIG_URL;

    public static boolean SERVER_GEO;

    /**
     * Once true, initializeLocationState does nothing and returns null, so the location cache is
     * consulted at most once per process.
     */
    public static boolean initializedLocation;

    /**
     * Set by configFromXml; loadContextConfig registers push notifications only when it is true
     * after that parse.
     */
    public static boolean NOTIFICATIONS_ENABLED = false;

    /**
     * Changed only when the UseMetric element is present, so a config without it leaves the
     * default false.
     */
    public static boolean USE_METRIC = false;

    /**
     * Sets the version numbers, calls BaseConfig.loadStaticConfig, then applies configCommon's
     * resource ids; it needs no Context, which is why loadIfNotLoaded can run it ahead of
     * loadContextConfig.
     */
    public static void loadStaticConfig()
    {
        RESOURCE_VERSION = 2;
        ConnectionFactory.CONNECTION_FACTORY_VERSION = 1;
        MARKET_CHECK_VERSION = 1;
        VENUE_CHECK_VERSION = 1;

        // Default ad server version; configAds replaces it when an ad_server_version string
        // resource exists.
        AdService.AD_SERVER_VERSION = "1.5.0";

        BaseConfig.loadStaticConfig();
        configCommon();
    }

    /**
     * Picks the maximum image sizes for ImageCache and ThumbnailCache from memoryGreaterThan
     * checks tried from the highest threshold down, so the first match wins. The top two tiers
     * both give 800 for drawables and backgrounds, the third gives 400 for both, and a device
     * below all three keeps the starting 600 for drawables and 400 for backgrounds. Only the two
     * setter calls at the end apply the choice.
     */
    private static void optimizeForDeviceMemory(Context context)
    {
        long max = maxMemory();
        DLog.v("Configuring memory settings in Config: max found: " + max);

        BitmapUtils.memoryCheck();

        int drawable_cache_dim = 600;
        int bg_cache_dim = 400;


        // For example, a device that fails the 128000 and 64000 checks but passes 32000 ends with
        // 400 and 400, and one that fails all three ends with 600 and 400.
        if (memoryGreaterThan(128000))
        {
            drawable_cache_dim = 800;
            bg_cache_dim = 800;
        }
        else if (memoryGreaterThan(64000))
        {
            drawable_cache_dim = 800;
            bg_cache_dim = 800;
        }
        else if (memoryGreaterThan(32000))
        {
            drawable_cache_dim = 400;
            bg_cache_dim = 400;
        }

        ImageCache.setMaxImageSize(drawable_cache_dim);
        ThumbnailCache.setMaxImageSize(bg_cache_dim);
    }

    /**
     * A push or a widget update can come before any screen has run: loads the config as
     * HomeActivity does, unless it is loaded already.
     */
    public static void loadIfNotLoaded(Context context)
    {
        // APP_ID is the marker: loadContextConfig assigns it near its start, so once a load has
        // got past that line this method skips both steps.
        if (APP_ID == null) {
            loadStaticConfig();
            // The application context is passed, so the tracking callbacks and ad listener created
            // during loading capture the application rather than the calling component.
            loadContextConfig(context.getApplicationContext());
        }
    }

    /**
     * Runs every Context-dependent setup step in a fixed order. configFromXml sets the flags that
     * configNavigationMenu, initializeLocationState, configNotificationSettings, initSobekTracking
     * and configThirdParties test, so those calls must stay after it; moving one earlier would
     * make it see the values from before the parse.
     */
    public static void loadContextConfig(Context context)
    {

        final Resources res = context.getResources();

        BaseConfig.loadContextConfig(context);

        APP_ID = res.getString(R.string.app_id);
        // Computed from the app id here, but configFromXml overwrites VENUE_HAS_4G when a
        // ServerGeoReporting element exists, so in that case the XML value wins.
        VENUE_HAS_4G = venueHas4G(APP_ID);

        // CarrierData is set up here, well before configConnectionFactoryContext reads the carrier
        // codes into the request parameters.
        CarrierData.init(context);
        MediaIconFactory.init(context);

        optimizeForDeviceMemory(context);

        // Runs before configFromXml, so it depends only on the yinz_node_base_url resource and on
        // no XML flag.
        configGeoLocation(context);

        loadAppConfigs(context);

        configFromXml(context);

        configNavigationMenu(context);

        // Reads DISPLAY_WIDTH, which must already hold the screen width at this point.
        configTitlebarContext(context);

        configYinzMenuActivity(context);

        FacebookManager.initializeFacebook(context);

        configAds(context);

        configUserApplicationSettings(context);

        // Adds per-device request parameters next to the os and ff entries that
        // configConnectionFactoryStatic put in during loadStaticConfig.
        configConnectionFactoryContext(res, context);

        initializeLocationState(context);

        configFonts(context.getAssets());

        LogoFactory.init(context, false, false, false);

        MediaIconFactory.init(context);

        configStatsGroups(context);

        // NOTIFICATIONS_ENABLED was just set by configFromXml, so push registration follows the
        // XML flag.
        if (NOTIFICATIONS_ENABLED)
        {
            configNotificationSettings(context);
        }

        // Any exception from the tracking setup is printed and loading goes on to the third-party
        // step.
        try
        {
            initSobekTracking(context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Runs last, so the Bypass setup sees BYPASS_ENABLED as parsed from the XML.
        configThirdParties(context);
    }

    /**
     * Directory for the batch loaded by loadAppConfigs, read from the app_config_directory string
     * resource.
     */
    public static String APP_CONFIG_URL;
    /**
     * Set before the batch is loaded, so later calls skip loadAppConfigs whether or not that load
     * succeeded.
     */
    public static boolean loadedConfigs;

    /**
     * Queues one batch of named configs under APP_CONFIG_URL and starts ConfigLoader; init must
     * come before loadConfigs because init is what receives the batch list.
     */
    private static void loadAppConfigs(Context context)
    {
        if (!loadedConfigs)
        {
            loadedConfigs = true;
            APP_CONFIG_URL = context.getResources().getString(R.string.app_config_directory);

            ArrayList<ConfigLoader.Batch> batches = new ArrayList<>();
            // Each name is one config under the same directory; adding a name here adds it to this
            // single batch.
            ConfigLoader.Batch app_configs = new ConfigLoader.Batch(APP_CONFIG_URL, new ArrayList<>(Arrays.asList("nba_teams", "nhl_teams", "nfl_teams", "problem_reporting_config")));
            batches.add(app_configs);

            ConfigLoader.init(context, batches);
            ConfigLoader.loadConfigs();
        }
        return;
    }

    /**
     * Sets up push handling through BetterC2DMManager; loadContextConfig calls it only when
     * NOTIFICATIONS_ENABLED is true.
     */
    public static void configNotificationSettings(Context c)
    {
        BetterC2DMManager.init(c);
    }

    public static void configThirdParties(Context c)
    {
        if (BYPASS_ENABLED) {configBypassLane(c);}
    }

    /**
     * The app_id string resource; null until loadContextConfig runs, which is what loadIfNotLoaded
     * checks, and handed to the tracking agent as its application identifier.
     */
    public static String APP_ID;

    /**
     * Exact, case-sensitive match against a one-entry list, so a null or differently cased id
     * gives false; the result is only the starting value of VENUE_HAS_4G.
     */
    private static boolean venueHas4G(String app_id) {
        ArrayList<String> venues_with_4G = new ArrayList<>(Arrays.asList("VENUE_UC"));
        boolean venueHas4G = venues_with_4G.contains(app_id);
        DLog.v("Config", venueHas4G ? "App is a 4G venue" : "App is NOT a 4G venue");
        return  venueHas4G;
    }

    /**
     * Reads the bypass_config resource and fills the static Bypass fields before
     * Bypass.initialize, which must stay last so it sees every value. PartnerId, VenueId,
     * HasAlcohol and the five colour elements are read unconditionally; ActionBarLogo and
     * ActionBarBgColor are applied only when present, otherwise those Bypass fields keep whatever
     * they already held.
     */
    private static void configBypassLane(Context c)
    {
        DLog.v("Bypass", "Calling config bypass");
        Node node = NodeFactory.nodeFromRawXmlResource(c, R.raw.bypass_config);

        Bypass.PARTNER_ID = node.getTextForChild("PartnerId");
        Bypass.VENUE_ID = node.getTextForChild("VenueId");

        DLog.v("Bypass", "partner id: " + Bypass.PARTNER_ID + " venue id: " + Bypass.VENUE_ID);

        // The logo name is turned into a drawable id by a name lookup through ResourceCache.
        if (node.hasChildWithName("ActionBarLogo")) {Bypass.ACTIONBAR_LOGO = ResourceCache.retrieveDrawableResourceId(c, node.getTextForChild("ActionBarLogo"));}

        Bypass.HAS_ALCOHOL = node.getBooleanChildWithName("HasAlcohol");


        // Color.parseColor throws IllegalArgumentException for text it cannot parse, and nothing
        // in this method catches it.
        Bypass.MAIN_BG = Color.parseColor(node.getTextForChild("MainBg"));
        Bypass.PAGESTRIP_BG = Color.parseColor(node.getTextForChild("PagestripBg"));
        Bypass.ACTIONBAR_FONT_COLOR = Color.parseColor(node.getTextForChild("ActionBarFontColor"));
        Bypass.TABLE_FONT_BOLD_COLOR = Color.parseColor(node.getTextForChild("TableBoldFontColor"));
        Bypass.TABLE_FONT_SUB_COLOR = Color.parseColor(node.getTextForChild("TableSubFontColor"));

        if (node.hasChildWithName("ActionBarBgColor")) { Bypass.ACTIONBAR_BG = Color.parseColor(node.getTextForChild("ActionBarBgColor")); }

        // These presentation and mode values are fixed in code rather than read from the XML.
        Bypass.PAGESTRIP_INDICATOR_BG = 0xff414141;
        Bypass.FOOTER_FONT_COLOR = Color.WHITE;
        Bypass.IS_PRODUCTION = true;
        Bypass.IS_DARK_THEME = false;
        Bypass.HAS_PASSWORD_PROMPT = false;
        Bypass.IS_NEUTRAL = false;

        Bypass.initialize();



    }

    /**
     * Name of the private preferences file that holds the tracking agent's persistent key/value
     * data.
     */
    private static final String SOBEK_PREFS_FILE = "Sobek Agent Prefs File";
    /**
     * Does nothing unless SOBEK_TRACKING_ENABLED, which configFromXml may set. The agent is kept
     * in the static FencedCameraSelectionActivity.sobekAgent, so it is created once per process
     * and reused, but startReporting is called on every pass with 15 seconds. Any exception is
     * printed and swallowed here.
     */
    public static void initSobekTracking(final Context context)
    {
        if (FencedCameraSelectionActivity.SOBEK_TRACKING_ENABLED)
        {
            DLog.v("SobekAgent1", "Calling initSobekTracking()");
            try
            {
                if ( FencedCameraSelectionActivity.sobekAgent == null )
                {
                    DLog.v("SobekAgent1", "Sobek Agent Found null, retrieving new instance");
                    // The callbacks capture the context passed in, so every storage, version and
                    // directory request the agent makes later goes through that context.
                    FencedCameraSelectionActivity.sobekAgent = SobekAgentFactory.newSobekAgent(new SobekAgentUserCallbacks()
                    {
                        @Override
                        public Context getApplicationContext()
                        {
                            return context;
                        }

                        @Override
                        public String loadPersistentData( String key )
                        {
                            // SharedPreferences returns null when the key has never been stored.
                            return context.getSharedPreferences(SOBEK_PREFS_FILE, Context.MODE_PRIVATE).getString(key, null);
                        }

                        @Override
                        public void storePersistentData( String key, String data )
                        {
                            SharedPreferences preferences = context.getSharedPreferences(SOBEK_PREFS_FILE, Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString(key, data);
                            // commit writes synchronously, so the value is on disk before
                            // storePersistentData returns.
                            edit.commit();
                        }

                        @Override
                        public String getApplicationIdentifier()
                        {
                            return APP_ID;
                        }

                        @Override
                        public String getApplicationVersion()
                        {
                            // Stays empty when the package lookup fails, so the agent then gets an
                            // empty version rather than an exception.
                            String appVersion = "";
                            try
                            {
                                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                            }
                            catch (PackageManager.NameNotFoundException e)
                            {
                                DLog.e("Error getting package name", e);
                            }
                            return appVersion;
                        }

                        @Override
                        public String getStorageDirectoryPath()
                        {
                            // Storage lives in a Sobek directory under the app's file area, as
                            // FileSystemUtils resolves it.
                            File sobek_dir = FileSystemUtils.getApplicationFileDirectory(context, "Sobek");
                            return sobek_dir.getPath();
                        }
                    });
                }
                else
                {
                    DLog.v("SobekAgent1", "Sobek Agent Found NOT null");
                }

                DLog.v("SobekAgent1", "Calling startReporting()");
                FencedCameraSelectionActivity.sobekAgent.startReporting( 15L, TimeUnit.SECONDS );
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Points library classes at this app's resources by id; no Context is needed because the ids
     * are compile-time constants, which is why this runs from loadStaticConfig. The no-argument
     * configYinzMenuActivity called last is the one that installs the navigation intent resolver.
     */
    private static void configCommon()
    {
        RadioService.RESOURCE_ID_URL = R.string.radio_url;
        RadioButtonListener.RESOURCE_ID_RADIO_ANIMATION = R.anim.radio_icon_pulse;

        TwitterSettings.RESOURCE_ID_TWITTER_KEY = R.string.TWITTER_KEY;
        TwitterSettings.RESOURCE_ID_TWITTER_SECRET = R.string.TWITTER_SECRET;

        ListLoadingActivity.RESOURCE_ID_LIST = R.id.list;
        ListLoadingActivity.RESOURCE_LAYOUT = R.layout.list_loading_activity;

        ProgressSpinner.RESOURCE_ID_ANIMATION = R.anim.progress_spinner_spin;

        CalendarView.RESOURCE_ID_LAYOUT_WEEK = R.layout.calendar_week;

        configAnalytics();

        configConnectionFactoryStatic();
        configSSLConnectionFactory();
        configListPickActivity();
        configLoadingActivity();
        configSectionPicker();
        configTitlebar();
        configYinzMenuActivity();
    }

    /**
     * Parses the raw config resource and copies its elements into static flags across the app.
     * Elements wrapped in hasChildWithName leave their targets unchanged when absent, while Base,
     * Groups, Themes, Ads, Logging, Print and SecondSplash are read without a presence check, so
     * the XML is expected to contain them.
     */
    private static void configFromXml(final Context context)
    {
        Node node = NodeFactory.nodeFromRawXmlResource(context, R.raw.config);
        Node base_node = node.getChildWithName("Base");

        CANNED = base_node.getBooleanAttributeWithName("canned");
        CANNED_ID = base_node.getAttributeWithName("canned_id");
        SIMULATE_SLOW_NETWORK = base_node.getBooleanAttributeWithName("simulateSlowNetwork");

        MENU_CONFIG_URL = node.getTextForChild("MenuConfig");
        DLog.v("Menu url found: " + MENU_CONFIG_URL);
        // An empty MenuConfig text gives false, and configNavigationMenu then skips the network
        // menu download.
        YinzMenuActivity.NETWORK_MENU_CONFIG = MENU_CONFIG_URL.length() > 0;

        YinzMenuActivity.SIDE_MENU_MODE = node.getBooleanChildWithName("SideMenu");

        // Transitions are suppressed exactly when the side menu is on.
        YinzMenuActivity.SUPPRESS_TRANSITIONS = YinzMenuActivity.SIDE_MENU_MODE;

        Node groups_node = node.getChildWithName("Groups");
        // For example, two Group elements give true and a single one gives false.
        MULTIPLE_URLS = groups_node.countChildrenWithName("Group") > 1;

        // Each group adds its Url to URL_MAP and its ResourceId to ID_MAP under its GroupId; a
        // repeated GroupId replaces the earlier entry, and when several groups are marked Default
        // the last one wins.
        if (groups_node.countChildrenWithName("Group") > 0) {
            for (Node n : groups_node.getChildrenWithName("Group"))
            {
                String resId = n.getAttributeWithName("ResourceId");
                String groupId = n.getAttributeWithName("GroupId");
                String url = n.getAttributeWithName("Url");

                URL_MAP.put(groupId, url);
                ID_MAP.put(groupId, resId);

                if (n.getBooleanAttributeWithName("Default"))
                {
                    DEFAULT_URL_ID = groupId;
                    DEFAULT_BASE_URL = url;
                }

                // The headline config address is keyed by GroupId too, so these three maps share
                // the same keys.
                HomeActivity.HEADLINE_CONFIG_MAP.put(groupId, n.getAttributeWithName("HeadlineConfigUrl"));
            }
        }

        //Fall back to the default base/current urls when none has been set
        if (BASE_URL == null || BASE_URL.length() == 0)
        {
            BASE_URL = DEFAULT_BASE_URL;
        }

        // A non-empty CURRENT_URL_ID is left as it is, so a second parse does not reset it to the
        // default.
        if (CURRENT_URL_ID == null || CURRENT_URL_ID.length() == 0)
        {
            CURRENT_URL_ID = DEFAULT_URL_ID;
        }

        Node themes = node.getChildWithName("Themes");
        // MULTIPLE_THEMES is true as soon as one Theme element exists, unlike MULTIPLE_URLS which
        // needs two groups; each theme is then mapped by its GroupId into ThemeManager.THEME_MAP.
        YinzMenuActivity.MULTIPLE_THEMES = themes.countChildrenWithName("Theme") > 0;
        for (Node n : themes.getChildrenWithName("Theme"))
        {
            ThemeManager.THEME_MAP.put(n.getAttributeWithName("GroupId"), ThemeManager.BackgroundType.fromString(n.getAttributeWithName("Theme")));
        }

        if (node.hasChildWithName("OSVersionReporting"))
        {
            ConnectionFactory.USE_OS_PARAM = node.getBooleanChildWithName("OSVersionReporting");
        }

        Node adsNode = node.getChildWithName("Ads");
        // DYNAMIC_ADS_ENABLED is written only when ads are enabled, so with ads off it keeps its
        // earlier value, while STATIC_ADS below is written in both cases.
        YinzMenuActivity.ADS_ENABLED = adsNode.getBooleanAttributeWithName("enabled");
        if (YinzMenuActivity.ADS_ENABLED)
        {
            YinzMenuActivity.DYNAMIC_ADS_ENABLED = !adsNode.getBooleanAttributeWithName("static");
            DLog.v("Setting ads to dynamic");
        }
        AdService.STATIC_ADS = adsNode.getBooleanAttributeWithName("static");
        AdService.FREQUENCY_FACTOR = adsNode.getIntAttributeWithName("factor", 1);

        Node loggingNode = node.getChildWithName("Logging");
        // DLog.LOGGING and DLog.TAG change only here, so the log calls made earlier in
        // loadContextConfig ran under their previous values.
        DLog.LOGGING = loggingNode.getBooleanAttributeWithName("enabled");
        DLog.TAG = loggingNode.getAttributeWithName("tag");

        Node printNode = node.getChildWithName("Print");
        NodeFactory.PRINT_XML = printNode.getBooleanAttributeWithName("xml");
        ConnectionFactory.PRINT_URLS = printNode.getBooleanAttributeWithName("urls");
        AnalyticsManager.LOGGING = printNode.getBooleanAttributeWithName("analytics");

        ConnectionFactory.ENHANCED_DIAGNOSTICS = node.getBooleanChildWithName("EnhancedErrorDiagnostics");

        //streaming options
        LiveVideoActivity.RTSPX_STREAMING =  node.getBooleanChildWithName("RTSPXStreaming");

        NOTIFICATIONS_ENABLED = node.getBooleanChildWithName("NotificationsEnabled");

        // TEXT_REPORTING is only ever switched on here, never off; the number and keyword come
        // from the element's attributes.
        if (node.hasChildWithName("TextReporting"))
        {
            NotificationActivity.TEXT_REPORTING = true;

            NotificationActivity.TEXT_NUMBER = node.getChildWithName("TextReporting").getAttributeWithName("number");
            NotificationActivity.TEXT_KEYWORD = node.getChildWithName("TextReporting").getAttributeWithName("keyword");
        }

        if (node.hasChildWithName("CheckinsEnabled"))
        {
            HomeActivity.CHECKINS_ENABLED = node.getBooleanChildWithName("CheckinsEnabled");
        }

        if (node.hasChildWithName("NavToggleMod"))
        {
            NavigationMenu.TOGGLE_MODIFIED = node.getBooleanChildWithName("NavToggleMod");
        }

        if (node.hasChildWithName("Verizon"))
        {
            VZW_SPONSORED_CLUB = node.getChildWithName("Verizon").getBooleanAttributeWithName("club");
        }

        // The element's boolean value enables the feature, and its Carrier attribute is mapped to
        // a WirelessCarrier through fromString.
        if (node.hasChildWithName("ExclusiveCarrier"))
        {
            EXCLUSIVE_CARRIER_ENABLED = node.getBooleanChildWithName("ExclusiveCarrier");
            String carrier = node.getChildWithName("ExclusiveCarrier").getAttributeWithName("Carrier");
            EXCLUSIVE_CARRIER = CarrierData.WirelessCarrier.fromString(carrier);
        }

        // When present, the 4G check comes from this element: MODE_4G_VENUE_CHECK is switched off
        // and VENUE_HAS_4G is replaced, discarding the value venueHas4G computed from APP_ID.
        if (node.hasChildWithName("ServerGeoReporting"))
        {
            Node n = node.getChildWithName("ServerGeoReporting");
            SERVER_GEO_REPORTING_ENABLED = n.getBooleanAttributeWithName("Enabled");
            MODE_4G_VENUE_CHECK = false;
            VENUE_HAS_4G = n.getBooleanAttributeWithName("VenueHas4G");
            VENUE_IS_HYBRID = n.getBooleanAttributeWithName("HybridVenue");

            LoadingActivity.DEBUG_4G = n.getBooleanAttributeWithName("Debug");
            // The debug coordinates go through Double.parseDouble, which throws
            // NumberFormatException for malformed text and NullPointerException for null, and
            // nothing here catches either.
            if (LoadingActivity.DEBUG_4G)
            {
                LoadingActivity.IN_VENUE_CENTER_LAT = Double.parseDouble(n.getAttributeWithName("Lat_debug"));
                LoadingActivity.IN_VENUE_CENTER_LONG = Double.parseDouble(n.getAttributeWithName("Long_debug"));
            }

            AdService.LOCATION_ADS_ENABLED = n.getBooleanAttributeWithName("GeoFencedAds");
        }

        IN_MARKET_SPONSOR = node.getBooleanChildWithName("InMarketSponsor");

        if (node.hasChildWithName("RadioTitlebar"))
        {
            Node n = node.getChildWithName("RadioTitlebar");
            YinzMenuActivity.has_titlebar_radio = n.getBooleanAttributeWithName("Enabled");

            for (Node screen : n.getChildrenWithName("Screen"))
            {
                // Skipping screens already listed keeps radioScreens free of duplicates when the
                // config is parsed again.
                if (!YinzMenuActivity.radioScreens.contains(screen.text))
                {
                    YinzMenuActivity.radioScreens.add(screen.text);
                }
            }

            //load radio message notifications
            Node rad_node = NodeFactory.nodeFromRawXmlResource(context, R.raw.radio_page_config);

            // Both messages come from the Messages child of radio_page_config, which is loaded
            // only when RadioTitlebar exists.
            YinzMenuActivity.RADIO_MSG_LEAVING = rad_node.getChildWithName("Messages").getTextForChild("Leaving");
            YinzMenuActivity.RADIO_MSG_UNAUTH = rad_node.getChildWithName("Messages").getTextForChild("Unauthorized");
        }


        if ( node.hasChildWithName("MediaPlayerVideo") )
        {
            MediaActivity.MP_VIDEO = node.getBooleanChildWithName("MediaPlayerVideo");
        }

        // With VenueDebug set this header is added to ConnectionFactory.DEFAULT_HEADERS; nothing
        // here removes it again.
        if (node.getBooleanChildWithName("VenueDebug"))
        {
            ConnectionFactory.DEFAULT_HEADERS.put("X-BelraVel-Venue", "YC_VPN");
        }

        // Read here but acted on only in configThirdParties, the last step of loadContextConfig.
        BYPASS_ENABLED = node.getBooleanChildWithName("BypassEnabled");

        if (node.hasChildWithName("PrivacyUrl"))
        {
            ApplicationSettingsActivity.PRIVACY_URL = node.getTextForChild("PrivacyUrl");
        }

        if (node.hasChildWithName("FacebookEnabled"))
        {
            FacebookManager.ENABLED = node.getBooleanChildWithName("FacebookEnabled");
        }

        // Has to be read before initSobekTracking tests it, which the call order in
        // loadContextConfig ensures.
        if (node.hasChildWithName("SobekTrackingEnabled"))
        {
            FencedCameraSelectionActivity.SOBEK_TRACKING_ENABLED = node.getBooleanChildWithName("SobekTrackingEnabled");
        }

        Node secondNode = node.getChildWithName("SecondSplash");
        YinzMenuActivity.SECONDSPLASH_ENABLED = secondNode.getBooleanAttributeWithName("Enabled");
        YinzMenuActivity.SECONDSPLASH_CONFIG = secondNode.getAttributeWithName("ConfigUrl");
        // The && short-circuit means hasAnySecondSplashReady is asked only when the second splash
        // is enabled; a locally ready one sets SPLASH_DURATION to 2000, and otherwise the duration
        // is left as it was.
        if (YinzMenuActivity.SECONDSPLASH_ENABLED && YinzMenuActivity.hasAnySecondSplashReady(context))
        {
            DLog.v("SECOND", "Found a local second splash, shortening first splash duration");
            YinzMenuActivity.SPLASH_DURATION = 2000;
        }

        if (node.hasChildWithName("UseMetric"))
        {
            USE_METRIC = node.getBooleanChildWithName("UseMetric");
        }
    }

    /**
     * Gives AnalyticsManager the resource ids and version strings it reports with; runs from
     * configCommon without a Context.
     */
    private static void configAnalytics()
    {
        AnalyticsManager.RES_STRING_APP_ID = R.string.analytics_app_name;
        AnalyticsManager.RES_STRING_APP_VERSION = 0; //Do NOT change this. Add an app_version url parameter in Config instead
        AnalyticsManager.RES_STRING_URL_REPORT = R.string.analytics_url_report;
        AnalyticsManager.RES_STRING_GAN_ID = R.string.analytics_google_analytics_id;
        AnalyticsManager.REPORT_VERSION = "5";
        AnalyticsManager.CLIENT_ANALYTICS_VERSION = "6";
    }

    private static void configLoadingActivity()
    {
        LoadingActivity.RESOURCE_ID_REFRESH_ICON = R.drawable.icon_refresh;
        LoadingActivity.RESOURCE_ID_AUTOREFRESH_ANIMATION = R.anim.autorefresh_icon_spin;
        LoadingActivity.RESOURCE_ID_AUTOREFRESH_ICON = R.drawable.icon_autorefresh;
    }

    /**
     * Adds the per-device query parameters to ConnectionFactory.DEFAULT_PARAMETERS. Width and
     * height are turned into strings, for example a 1080 by 1920 display gives "1080" and "1920",
     * and app_version falls back to an empty string when the package lookup fails.
     */
    private static void configConnectionFactoryContext(Resources res, Context context)
    {
        ConnectionFactory.DEFAULT_PARAMETERS.put("version", res.getString(R.string.url_parameter_xml_version));
        ConnectionFactory.DEFAULT_PARAMETERS.put("application", res.getString(R.string.url_parameter_app));
        ConnectionFactory.DEFAULT_PARAMETERS.put("mnc", CarrierData.getMNC());
        ConnectionFactory.DEFAULT_PARAMETERS.put("mcc", CarrierData.getMCC());
        ConnectionFactory.DEFAULT_PARAMETERS.put("carrier", CarrierData.getCarrierString());
        ConnectionFactory.DEFAULT_PARAMETERS.put("width", String.valueOf(DISPLAY_WIDTH));
        ConnectionFactory.DEFAULT_PARAMETERS.put ("height", String.valueOf(DISPLAY_HEIGHT));

        String appVersion = "";
        try
        {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            DLog.e("Error getting package name", e);
        }
        ConnectionFactory.DEFAULT_PARAMETERS.put("app_version", appVersion);

    }

    /**
     * Seeds the best-known location once per process when server geo reporting is on, and returns
     * the cached Location only when the cache is valid and non-empty; it returns null when already
     * initialized, when reporting is off, or when the cache was expired or empty. Both of those
     * last cases clear the cache and reset the best location to the same fixed values with no
     * timestamp.
     */
    public static Location initializeLocationState(Context context)
    {
        Location loc = null;
        if (!initializedLocation)
        {
            // The flag is set before any check, so a first call made while reporting is off still
            // counts, and a later call does nothing even if reporting has been turned on since.
            initializedLocation = true;

            if (SERVER_GEO_REPORTING_ENABLED)
            {
                if(LocationCache.isExpired(context, FencedCameraSelectionActivity.CACHE_EXPIRATION_MILLIS)) //clear cache if expired
                {
                    DLog.v("GeoCheck", "CACHE EXPIRED: Clearing loc cache and setting max vals");
                    LocationCache.clear(context);
                    updateBestLocation(0, 0, 100000000, null);
                }
                else
                {
                    loc = LocationCache.retrieve(context);

                    if (loc != null)
                    {
                        // The cached fix's epoch milliseconds are wrapped in a Calendar because
                        // updateBestLocation takes its timestamp in that form.
                        Calendar locationTimestamp = Calendar.getInstance();
                        locationTimestamp.setTimeInMillis(loc.getTime());

                        DLog.v("GeoCheck", "VALID CACHE: Updating best location");
                        updateBestLocation(loc.getLatitude(), loc.getLongitude(), loc.getAccuracy(), locationTimestamp);
                        DLog.v("GeoCheck", "Last Known Good Location: " + loc.getLatitude() + ", " + loc.getLongitude() + " (" + loc.getAccuracy() + ")");
                    }
                    else
                    {
                        DLog.v("GeoCheck", "CACHE EMPTY: Clearing loc cache and setting max vals");
                        LocationCache.clear(context);
                        updateBestLocation(0, 0, 100000000, null);
                    }
                }
            }
        }
        return loc;
    }

    /**
     * Detects the qnx operating system name through the os.name property, then adds the os and ff
     * default parameters. If os.name is missing, the equals call throws, the exception is printed,
     * isBB10 keeps its previous value, and the parameters are still added.
     */
    private static void configConnectionFactoryStatic()
    {
        try
        {
            isBB10 = System.getProperty("os.name").equals("qnx");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        ConnectionFactory.DEFAULT_PARAMETERS.put("os", "Android");
        ConnectionFactory.DEFAULT_PARAMETERS.put("ff", "mobile");
    }

    private static void configSSLConnectionFactory()
    {
        SSLConnectionFactory.CERTIFICATE_FILE_PATH = "android.resource://com.belravel.nfl.jets/raw/SSLcertificate";
        SSLConnectionFactory.CERTIFICATE_PASSWORD = "";
    }

    /**
     * Titlebar layout and view ids; ATTR_BACKGROUND is index 0 within the Titlebar styleable
     * array.
     */
    private static void configTitlebar()
    {
        Titlebar.RESOURCE_LAYOUT = R.layout.titlebar;
        Titlebar.RESOURCE_ID_VIEW_CENTER = R.id.titlebar_view_center;
        Titlebar.RESOURCE_ID_VIEW_LEFT = R.id.titlebar_view_left;
        Titlebar.RESOURCE_ID_VIEW_RIGHT = R.id.titlebar_view_right;
        Titlebar.RESOURCE_LAYOUT_BUTTON_TEXT = R.layout.view_button_titlebar_wide;
        Titlebar.RESOURCE_LAYOUT_BUTTON_ICON = R.layout.button_icon_titlebar;
        Titlebar.RESOURCE_LAYOUT_BUTTON_TEXT_TOGGLE = R.layout.view_button_titlebar_wide_toggle;
        Titlebar.RESOURCE_ID_BUTTON_ICON = R.id.view_button_titlebar_icon;
        Titlebar.RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND = R.drawable.button_titlebar_state;
        Titlebar.ATTRS = R.styleable.Titlebar;
        Titlebar.ATTR_BACKGROUND = 0;
        Titlebar.RESOURCE_LAYOUT_TITLE_VIEW = R.layout.titlebar_center_label;
    }

    /**
     * Works out the room left for the title label after the buttons and padding. For example, if
     * pixelsFromDips gives 102 for 34, 204 for 68 and 60 for 20 on a 1080 pixel wide screen, one
     * button leaves 1080 - 204 - 60 = 816, two buttons leave 1080 - 408 - 60 = 612, and the wide
     * button also leaves 612.
     */
    private static void configTitlebarContext(Context context)
    {
        int button_width = UiUtils.pixelsFromDips(34, context);
        int wide_button_width = UiUtils.pixelsFromDips(68, context);
        int total_padding = UiUtils.pixelsFromDips(20, context);

        Titlebar.LABEL_WIDTH_ONE_BUTTON = Config.DISPLAY_WIDTH - 2 * button_width - total_padding;
        Titlebar.LABEL_WIDTH_TWO_BUTTONS = Config.DISPLAY_WIDTH - 4 * button_width - total_padding;
        Titlebar.LABEL_WIDTH_WIDE_BUTTON = Config.DISPLAY_WIDTH - 2 * wide_button_width - total_padding;
    }

    /**
     * Resource ids for the menu activity's layout parts, plus INTENT_RESOLVER, which turns a
     * NavigationMenuEntry into the Intent that opens it.
     */
    private static void configYinzMenuActivity()
    {
        YinzMenuActivity.RESOURCE_ID_TITLEBAR_BACKROUND_ROOT = R.string.TITLEBAR_BACKGROUND_ROOT;
        YinzMenuActivity.RESOURCE_ID_ROOT = R.id.yinz_menu_activity_root;
        YinzMenuActivity.RESOURCE_ID_FRAME = R.id.yinz_menu_activity_frame;
        YinzMenuActivity.RESOURCE_ID_MENU = 0;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR = R.id.yinz_menu_activity_titlebar;
        YinzMenuActivity.RESOURCE_ID_SIDE_MENU = R.id.yinz_side_menu_activity_menu;
        YinzMenuActivity.RESOURCE_SIDE_ROOT = R.id.yinz_menu_activity_sliding_root;
        YinzMenuActivity.RESOURCE_ID_MENU_ICON = R.drawable.icon_menu;
        YinzMenuActivity.RESOURCE_ID_MENU_ICON_DARK = R.drawable.icon_menu;
        YinzMenuActivity.RESOURCE_ID_MENU_ICON_LIGHT = R.drawable.icon_menu;
        YinzMenuActivity.RESOURCE_ID_AD_FRAME = R.id.yinz_menu_activity_ad_frame;
        YinzMenuActivity.RESOURCE_ID_AD_VIEW = R.id.yinz_menu_activity_ad_view;
        YinzMenuActivity.RESOURCE_ID_AD_BUTTON = R.id.yinz_menu_activity_ad_button_close;
        YinzMenuActivity.RESOURCE_ID_SPONSOR_IMAGE = R.id.yinz_menu_activity_sponsor_header;
        YinzMenuActivity.RESOURCE_ID_RADIO_ICON_OFF = 0;
        YinzMenuActivity.RESOURCE_ID_RADIO_ICON_ON = 0;
        YinzMenuActivity.RESOURCE_ID_RADIO_ANIMATION = R.anim.radio_icon_pulse;
        YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_RADIO_STREAM = 0;
        YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_LIVE_EVENT_AUDIO = R.string.analytics_res_major_live_media_audio;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER = R.id.radio_button_buffer;
        YinzMenuActivity.RESOURCE_LAYOUT_TITLEBAR_RADIO_BUTTON = 0;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY = R.id.radio_button_play;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP = R.id.radio_button_stop;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LABEL = R.id.radio_button_text;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR_RADIO_BUTTON_LOGO = 0;
        YinzMenuActivity.RESOURCE_ID_SPLASH = R.id.yinz_menu_activity_splash;
        YinzMenuActivity.RESOURCE_ID_SECONDSPLASH = R.id.yinz_menu_activity_secondsplash;
        YinzMenuActivity.RESOURCE_ID_ALERT = 0;
        YinzMenuActivity.RESOURCE_ID_OVERLAY = R.id.yinz_menu_activity_overlay;
        YinzMenuActivity.RESOURCE_ID_OVERLAY_LABEL = R.id.yinz_menu_activity_overlay_label;
        YinzMenuActivity.RESOURCE_ID_FULL_OVERLAY = R.id.yinz_menu_activity_full_screen_overlay;
        YinzMenuActivity.RESOURCE_ID_FULL_OVERLAY_LABEL = R.id.yinz_menu_activity_full_screen_overlay_label;
        // YC links go to YCUrlResolver with DO_NOT_LAUNCH, so an intent comes back and nothing is
        // started here; any other entry is matched on its type. The result can be null: unknown
        // types fall to the default case, and getLaunchIntentForPackage returns null when the
        // named package has no launch activity, so callers must check it.
        YinzMenuActivity.INTENT_RESOLVER = new YinzMenuActivity.NavigationMenuIntentResolver()
        {
            // Holds the most recent HOME or WEB_SUBMENU intent and is shared by every call on this
            // resolver.
            private Intent entryIntent;
            @Override
            public Intent intentForEntry(Context context, NavigationMenuEntry entry) {
                final YCUrl ycurl = new YCUrl(entry.url);
                Intent result;
                if (ycurl.isYCLink()){
                    result = YCUrlResolver.resolveUrl(ycurl,context,YCUrlResolver.LaunchType.DO_NOT_LAUNCH);
                }
                else {
                    // Several types share a screen: LEAGUE and STANDINGS both open
                    // StandingsActivity, SCHEDULE and GAMETRACKER both open
                    // GamestatsScheduleActivity, and LOCATOR and WEB_LOCATOR both open
                    // WebLocatorActivity.
                    switch (entry.type) {

                        case HOME:
                            entryIntent = new Intent(context, HomeActivity.class);
                            result = entryIntent;
                            break;
                        case VENUE_HOME:
                            result = new Intent(context, VenueHomeActivity.class);
                            break;

                        case BOXSCORE:
                            result = new Intent(context, BoxScoreActivity.class);
                            break;

                        case SCHEDULE:
                            result = new Intent(context, GamestatsScheduleActivity.class);
                            break;

                        case LIVE_VIDEO:
                            result = new Intent(context, HighlightActivity.class);
                            break;

                        case MEDIA:
                            result = new Intent(context, MediaActivity.class);
                            break;

                        case LEAGUE:
                            result = new Intent(context, StandingsActivity.class);
                            break;

                        case WEB_SUBMENU:
                            entryIntent = new Intent(context, LoadingSubMenuActivity.class);
                            // The submenu gets its title, config file and analytics ids as extras
                            // named with these exact strings.
                            entryIntent.putExtra("submenu activity extra title", entry.alt_name);
                            entryIntent.putExtra("submenu activity extra config file", entry.web_config_url);
                            entryIntent.putExtra("submenu activity extra analytics major res", entry.analyticsMajor);
                            entryIntent.putExtra("submenu activity extra analytics minor res", entry.analyticsMinor);
                            result = entryIntent;
                            break;

                        case CALENDAR:
                            result = new Intent(context, VenueCalendarActivity.class);
                            break;

                        case STANDINGS:
                            result = new Intent(context, StandingsActivity.class);
                            break;

                        case GAMETRACKER:
                            result = new Intent(context, GamestatsScheduleActivity.class);
                            break;

                        case TEAM:
                            result = new Intent(context, TeamActivity.class);
                            break;

                        case TWITTER:
                            result = new Intent(context, SocialHubActivity.class);
                            break;

                        case TICKETS:
                            result = new Intent(context, TicketsActivity.class);
                            break;

                        case LOCATOR:
                            result = new Intent(context, WebLocatorActivity.class);
                            break;

                        case WEB_LOCATOR:
                            result = new Intent(context, WebLocatorActivity.class);
                            break;

                        case BYPASS:
                            result = new Intent(context, MainActivity.class);
                            break;

                        case NOTIFY:
                            result = new Intent(context, NotificationActivity.class);
                            break;

                        case BROWSER:
                            // BROWSER hands the raw entry url to any app that can view it instead
                            // of opening an in-app screen.
                            result = new Intent(Intent.ACTION_VIEW, Uri.parse(entry.url));
                            break;

                        case WEBSITE:
                            // These extra names match the WEB_ACTIVITY_EXTRA_* strings set in the
                            // Context overload, so both paths give WebActivity the same keys.
                            result = new Intent(context, WebActivity.class);
                            result.putExtra("Web activity extra title", entry.alt_name);
                            result.putExtra("Web activity extra url", entry.url);
                            result.putExtra("Web activity extra analytics major res", entry.analyticsMajor);
                            result.putExtra("Web activity extra analytics minor res", entry.analyticsMinor);
                            break;

                        case WIDE_WEBSITE:
                            result = new Intent(context, WebActivity.class);
                            result.putExtra("Web activity extra title", entry.alt_name);
                            result.putExtra("Web activity extra url", entry.url);
                            // WIDE_WEBSITE differs from WEBSITE only by these two viewport extras.
                            result.putExtra("Web Activity extra overview mode", true);
                            result.putExtra("Web Activity extra wide viewport", true);
                            result.putExtra("Web activity extra analytics major res", entry.analyticsMajor);
                            result.putExtra("Web activity extra analytics minor res", entry.analyticsMinor);
                            break;

                        case APP_DL_LAUNCH:
                            Intent launch = context.getPackageManager().getLaunchIntentForPackage(entry.app_launch_package_name);
                            result = launch;
                            break;

                        case APPLICATION_SETTINGS:
                            Intent settings = new Intent(context, ApplicationSettingsActivity.class);
                            result = settings;
                            break;

                        case GOOGLE_MAPS_LOCATOR:
                            Intent gmintent = new Intent(context, GoogleMapsLocator.class);
                            gmintent.putExtra("Google Maps Locator activity extra title", entry.alt_name);
                            result = gmintent;
                            break;

                        default:
                            result = null;
                            break;
                    }
                }
                return result;
            }
        };
        YinzMenuActivity.RESOURCE_ID_SPINNER_FRAME = R.id.yinz_menu_activity_spinner_frame;
        YinzMenuActivity.RESOURCE_ID_SPINNER = R.id.yinz_menu_activity_spinner;
    }

    /**
     * Finishes the menu activity setup that needs a Context: the web activity intent and its extra
     * names, resource ids found by name through ResourceCache, analytics strings, and the listener
     * for tapped media ads.
     */
    private static void configYinzMenuActivity(final Context context)
    {
        YinzMenuActivity.RESOURCE_LAYOUT = R.layout.yinz_side_menu_activity;
        YinzMenuActivity.WEB_ACTIVITY_INTENT = new Intent(context, WebActivity.class);
        YinzMenuActivity.WEB_ACTIVITY_EXTRA_URL = "Web activity extra url";
        YinzMenuActivity.WEB_ACTIVITY_EXTRA_TITLE = "Web activity extra title";
        YinzMenuActivity.WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MAJOR = "Web activity extra analytics major res";
        YinzMenuActivity.WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MINOR = "Web activity extra analytics minor res";

        YinzMenuActivity.RESOURCE_STRING_RADIO_BRANDING_LOGO_URL = ResourceCache.retrieveStringResourceId(context, "home_radio_branding_image");
        YinzMenuActivity.RESOURCE_ID_OVERLAY_LOGO = R.id.yinz_menu_activity_overlay_logo;

        YinzMenuActivity.AD_WEB_ANALYTICS_RES_MAJOR_STRING = context.getResources().getString(R.string.analytics_res_major_ad_web);
        YinzMenuActivity.AD_ANALYTICS_BAN_VIEW_RES_MAJOR_STRING = context.getResources().getString(R.string.analytics_res_major_ad_banner);

        YinzMenuActivity.RESOURCE_ID_ANIMATION_FADE_IN = ResourceCache.retrieveAnimationResourceId(context, "splash_fade_in");
        YinzMenuActivity.RESOURCE_ID_ANIMATION_FADE_OUT = ResourceCache.retrieveAnimationResourceId(context, "splash_fade_out");
        NavigationMenu.RESOURCE_ID_ANIMATION_SHOW_2 = ResourceCache.retrieveAnimationResourceId(context, "nav_menu_show_2");
        NavigationMenu.RESOURCE_ID_ANIMATION_HIDE_2 = ResourceCache.retrieveAnimationResourceId(context, "nav_menu_hide_2");

        // YouTube ads leave the app through the vnd.youtube scheme, with the web page as fallback;
        // every other type is played in MediaActivity with an analytics resource string picked by
        // getResourceId.
        YinzMenuActivity.adMediaListener = new AdService.AdMediaListener() {

            @Override
            public void onMediaAdClicked(DynamicAd ad) {

                //EXTERNAL TYPES:
                if (ad.type == AdData.Type.YOUTUBE)
                {
                    try
                    {
                        // The ad url is used as the video id, with fs=1 and autoplay=1 appended.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("vnd.youtube:" + ad.url + "?fs=1&autoplay=1"));
                        context.startActivity(intent);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        // no YouTube app installed, open the video in the browser instead
                        String newVideoID = "http://www.youtube.com/v/" + ad.url + "?modestbranding=1&autoplay=1&rel=0&iv_load_policy=3&version=3&fmt=34";
                        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(newVideoID));
                        context.startActivity(webIntent);
                    }
                }
                else
                {
                    //NOT EXTERNAL TYPE
                    MediaActivity.playMediaItem(context, new MediaItem(ad), getResourceId(context, ad));
                }
            }

            // Maps the ad type to its analytics string; any type other than VIDEO, AUDIO or
            // YOUTUBE reuses the video string.
            private String getResourceId(Context context, DynamicAd ad)
            {
                String resourceId;
                Resources res = context.getResources();
                switch (ad.type)
                {
                    case VIDEO:
                        resourceId = res.getString(R.string.analytics_res_major_ad_video);
                        break;
                    case AUDIO:
                        resourceId = res.getString(R.string.analytics_res_major_ad_audio);
                        break;
                    case YOUTUBE:
                        resourceId = res.getString(R.string.analytics_res_major_ad_youtube);
                        break;
                    default:
                        resourceId = res.getString(R.string.analytics_res_major_ad_video);
                        break;
                }
                return resourceId;
            }
        };
    }

    /**
     * Set when the network menu download is started, so configNavigationMenu starts it at most
     * once per process.
     */
    public static boolean updatedMenu;

    /**
     * Points both menu classes at the navigation_menu raw config and the side menu at its layouts,
     * ids and colours, then starts the network menu download if configFromXml enabled it. The
     * selected-item colour is looked up by name; the rest are direct ids.
     */
    private static void configNavigationMenu(final Context context)
    {
        NavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu;

        SideNavigationMenu.RESOURCE_ID_CONFIG_FILE = R.raw.navigation_menu;
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU = R.layout.navigation_side_menu;
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_ITEM = R.layout.navigation_side_menu_item;
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_HEADER = R.layout.navigation_side_menu_header;
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_DIVIDER = R.layout.navigation_side_menu_divider;
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_SPONSOR = R.layout.navigation_side_menu_item_sponsor;
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_LOGO = R.layout.navigation_side_menu_item_logo;
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_ITEM_RADIO = 0;
        SideNavigationMenu.RESOURCE_ID_LIST = R.id.nav_menu_list;
        SideNavigationMenu.RESOURCE_ID_MENU_LIST_ITEM_LABEL = R.id.nav_menu_list_item_name;
        SideNavigationMenu.RESOURCE_ID_MENU_LIST_ITEM_ICON = R.id.nav_menu_list_item_icon;
        SideNavigationMenu.RESOURCE_ID_MENU_LIST_HEADER_IMAGE = R.id.nav_menu_list_header_image;
        SideNavigationMenu.RESOURCE_ID_MENU_LIST_HEADER_LABEL = R.id.nav_menu_list_header_label;
        SideNavigationMenu.RESOURCE_ID_SPONSOR_LOGO_VIEW = R.id.nav_side_menu_sponsor_logo;
        SideNavigationMenu.RESOURCE_ID_ITEM_BG_STATE = R.drawable.nav_panel_item_state;
        SideNavigationMenu.RESOURCE_ID_ITEM_BG_COLOR = R.color.menu_list_background;
        SideNavigationMenu.RESOURCE_ID_ITEM_SELECTED_COLOR = ResourceCache.retrieveColorResourceId(context, "nav_item_selected");
        SideNavigationMenu.RESOURCE_ID_ITEM_BG_SELECTED = R.drawable.nav_panel_item_sel;
        SideNavigationMenu.RESOURCE_ID_TEXT_COLOR = R.color.nav_menu_text;
        SideNavigationMenu.RESOURCE_ID_TEXT_COLOR_SEL = R.color.nav_menu_text_sel;

        if (YinzMenuActivity.NETWORK_MENU_CONFIG && !updatedMenu)
        {
            updatedMenu = true;
            loadMenuConfig(context);
        }
    }

    /**
     * Runs the download on a new plain thread so loadContextConfig returns without waiting on the
     * network; the thread holds the context until it finishes.
     */
    private static void loadMenuConfig(final Context context)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadMenuConfigSync(MENU_CONFIG_URL, context);
            }
        }).start();
    }

    /**
     * Fetches the menu url with GET and, on a successful response, stores the body as a string
     * under a fixed preferences file and key. A failed request stores nothing, so any menu stored
     * earlier stays. The body bytes are decoded with the default charset, and nothing here
     * rebuilds the menu from them.
     */
    private static void loadMenuConfigSync(String url, Context context)
    {
        final Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true);

        if (connection.successfulResponse())
        {
            DLog.v("Netowrk menu loading: Data is valid, storing to prefs");
            String prefs_file = "Navigation Menu Prefs File";
            String prefs_key = "Navigation Menu Prefs Menu Config";

            SharedPreferences preferences = context.getSharedPreferences(prefs_file, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(prefs_key, new String(connection.data));
            edit.commit();
        }
    }

    private static void configListPickActivity()
    {
    }

    /**
     * Copies user choices saved in private preferences into static fields; absent keys fall back
     * to AutoupdateManager.DEFAULT_PERIOD, the text size defaults below, and a play-by-play list
     * that is off.
     */
    private static void configUserApplicationSettings(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("Autoupdate manager preferences file name", Context.MODE_PRIVATE);
        AutoupdateManager.AUTOUPDATE_PERIOD = preferences.getLong("Autoupdate manager preference autorefresh period", AutoupdateManager.DEFAULT_PERIOD);
        // News, blog, recap, preview and coach share one text size, defaulting to 16.
        NewsActivity.ARTICLE_TEXT_SIZE = preferences.getInt("Application settings preference article text size", 16);
        BlogActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
        RecapActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
        PreviewActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
        CoachActivity.ARTICLE_TEXT_SIZE = NewsActivity.ARTICLE_TEXT_SIZE;
        // Same key with a different default: with nothing stored, event details use 14 while the
        // other five use 16, and once a size is stored all six share it.
        EventDetailActivity.ARTICLE_TEXT_SIZE = preferences.getInt("Application settings preference article text size", 14);
        HomeActivity.PLAYS_LIST_ENABLED = preferences.getBoolean("Home activity preference game time play by play list", false);
    }

    private static void configSectionPicker()
    {
        SectionPicker.RES_LAYOUT_PICKER_VIEW = R.layout.section_picker_view;
        SectionPicker.RES_ID_LIST_TYPE = R.id.section_picker_view_list_type;
        SectionPicker.RES_ID_LIST_NUMBER = R.id.section_picker_view_list_number;
        SectionPicker.RES_RAW_SECTIONS = R.raw.section_picker;

        SectionPickerNumberAdapter.RES_LAYOUT_LIST_ITEM = R.layout.section_picker_list_item;
        SectionPickerNumberAdapter.RES_ID_LIST_ITEM_LABEL = R.id.section_picker_list_item_label;
        SectionPickerNumberAdapter.RES_ID_LIST_ITEM_CHECK = R.id.section_picker_list_item_check;

        SectionPickerTypeAdapter.RES_LAYOUT_LIST_ITEM = R.layout.section_picker_list_item;
        SectionPickerTypeAdapter.RES_ID_LIST_ITEM_CHECK = R.id.section_picker_list_item_check;
        SectionPickerTypeAdapter.RES_ID_LIST_ITEM_LABEL = R.id.section_picker_list_item_label;
    }

    /**
     * Fills the eight FontService slots from three bundled Roboto files; Typeface.create with
     * NORMAL keeps each file's own face, so for example the primary italic slot gets the regular
     * face and all four title slots get the condensed bold face. Typeface.createFromAsset throws
     * if a file is missing from assets.
     */
    private static void configFonts(AssetManager assets)
    {
        FontService.setPrimaryBold(Typeface.create(Typeface.createFromAsset(assets, "fonts/Roboto-Bold.ttf"), Typeface.NORMAL));
        FontService.setPrimaryItalic(Typeface.create(Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf"), Typeface.NORMAL));
        FontService.setPrimaryBoldItalic(Typeface.create(Typeface.createFromAsset(assets, "fonts/Roboto-Bold.ttf"), Typeface.NORMAL));
        FontService.setPrimaryRegular(Typeface.create(Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf"), Typeface.NORMAL));
        FontService.setTitleBold(Typeface.create(Typeface.createFromAsset(assets, "fonts/RobotoCondensed-Bold.ttf"), Typeface.NORMAL));
        FontService.setTitleItalic(Typeface.create(Typeface.createFromAsset(assets, "fonts/RobotoCondensed-Bold.ttf"), Typeface.NORMAL));
        FontService.setTitleBoldItalic(Typeface.create(Typeface.createFromAsset(assets, "fonts/RobotoCondensed-Bold.ttf"), Typeface.NORMAL));
        FontService.setTitleRegular(Typeface.create(Typeface.createFromAsset(assets, "fonts/RobotoCondensed-Bold.ttf"), Typeface.NORMAL));

        // FontButton and FontTextView read the same styleable array, with the text style at index
        // 0 and the use-type attribute at index 1.
        FontButton.ATTRS = FontTextView.ATTRS = R.styleable.FontTextView;
        FontTextView.ATTR_TEXT_STYLE = 0;
        FontButton.ATTR_TEXT_STYLE = 0;
        FontTextView.ATTR_USE_TYPE = 1;
    }

    /**
     * Both location-check fields get the same address, the yinz_node_base_url resource plus
     * /Home/YinzNode, before the location manager and geo dispatcher are started with the context.
     */
    private static void configGeoLocation(Context context)
    {
        String base_url = context.getResources().getString(R.string.yinz_node_base_url);
        GeoFencedVenueActivity.LOC_CHECK_URL = base_url + "/Home/YinzNode";
        YinzMenuActivity.LOC_CHECK_URL = base_url + "/Home/YinzNode";

        YinzLocationManager.init(context);
        YinzGeoDispatcher.init(context);
    }

    private static void configStatsGroups(Context context)
    {
        StatsGroupHeaderRow.RES_LAYOUT = R.layout.stats_group_header_row;
        StatsGroupHeaderRow.RES_LAYOUT_CELL = R.layout.stats_group_header_value_cell;
        StatsGroupHeaderRow.RES_LAYOUT_PRIMARY_CELL = R.layout.stats_group_header_value_cell_primary;
        StatsGroupHeaderRow.RES_ID_CELL_TEXT = R.id.header_value_text;
        StatsGroupHeaderRow.RES_ID_COL_ASC = R.id.header_value_cell_ascend;
        StatsGroupHeaderRow.RES_ID_COL_DSC = R.id.header_value_cell_descend;
        // getDimension returns pixels as a float and the cast drops the fraction, for example 52.5
        // becomes 52; header and stat rows read the same two dimensions.
        StatsGroupHeaderRow.CELL_WIDTH = (int)context.getResources().getDimension(R.dimen.stats_group_table_column_width);
        StatsGroupHeaderRow.CELL_WIDTH_SMALL = (int)context.getResources().getDimension(R.dimen.stats_group_table_column_width_small);

        StatsGroupStatRow.RES_LAYOUT = R.layout.stats_group_stat_row;
        StatsGroupStatRow.RES_LAYOUT_CELL = R.layout.stats_group_stat_value_cell;
        StatsGroupStatRow.RES_LAYOUT_PRIMARY_CELL = R.layout.stats_group_stat_value_cell_primary;
        StatsGroupStatRow.RES_ID_CELL_TEXT_NORMAL = R.id.stat_value_text_normal;
        StatsGroupStatRow.RES_ID_CELL_TEXT_BOLD = R.id.stat_value_text_bold;
        StatsGroupStatRow.CELL_WIDTH = (int)context.getResources().getDimension(R.dimen.stats_group_table_column_width);
        StatsGroupStatRow.CELL_WIDTH_SMALL = (int)context.getResources().getDimension(R.dimen.stats_group_table_column_width_small);
    }

    /**
     * Reads CANNED_ID, so it depends on configFromXml having set that value first.
     */
    private static void configTimeFuse(Context context)
    {
        TimeFuse.id = CANNED_ID;
        TimeFuse.time_fuse_url = context.getResources().getString(R.string.time_fuse_url);
        TimeFuse.initializeTimeFuse(context);
    }

    /**
     * Sets the ad server address, app id and version before AdService.loadService, with a non-zero
     * ad_server_version resource id replacing the default from loadStaticConfig; the app version
     * field stays unchanged if the package lookup fails. Runs after configFromXml, so the ad flags
     * parsed there are already in place when the service loads.
     */
    private static void configAds(final Context context)
    {
        AdService.AD_SERVER_BASE_URL = context.getResources().getString(R.string.ad_server_url);
        AdService.PARAM_VALUE_APP_ID = context.getResources().getString(R.string.app_id);
        int version_res_id = ResourceCache.retrieveStringResourceId(context, "ad_server_version");
        if ( version_res_id != 0 )
        {
            AdService.AD_SERVER_VERSION = context.getResources().getString(version_res_id);
        }

        try
        {
            AdService.PARAM_VALUE_APP_VERSION = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            DLog.e("Error getting package version", e);
        }

        AdService.loadService(context, 0);

        YinzMenuActivity.RESOURCE_STRING_EVENT_MINOR_AD = context.getResources().getString( R.string.analytics_event_minor_ad );
        YinzMenuActivity.RESOURCE_STRING_RESOURCE_MAJOR_AD = context.getResources().getString( R.string.analytics_res_major_ad );
    }

    /**
     * Copies the devices_540px string array, recycles the TypedArray, and returns true only on an
     * exact, case-sensitive match with Build.MODEL; an empty array gives false.
     */
    public static boolean is540Device(Context context) {
        TypedArray arr = context.getResources().obtainTypedArray(R.array.devices_540px);
        ArrayList<String> models = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            models.add(arr.getString(i));
        }
        arr.recycle();
        if (models.contains(Build.MODEL)) {
            return true;
        } else {
            return false;
        }
    }
}
