/*
 * Holds process-wide configuration as public static fields that other code reads and writes
 * directly, plus helpers that fill some of them from the device. loadContextConfig records display
 * metrics, the numeric OS version, camera presence and install source in one pass, and
 * updateDisplayMetrics later refreshes only the display fields. URL helpers join BASE_URL with
 * relative paths, while URL_MAP, ID_MAP and CURRENT_URL_ID drive the multi-URL lookups and the
 * prefix checks at the end. Venue and market state sit in private fields set from one-letter codes
 * through the enum parsers, and location updates are passed on to ConnectionFactory.
 */
package com.belravel.common.android.util.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

public class BaseConfig {

    // base url that relative request paths are appended to
    public static String BASE_URL = "";

    public static boolean SERVER_GEO_REPORTING_ENABLED = false;
    public static int MARKET_CHECK_VERSION = 0;

    //Devices with a camera will have this value set to true;
    public static boolean HAS_CAMERA;

    //Supports multi-tier/multi-facility integrations.  These maps store the urls/ids
    public static HashMap<String, String> URL_MAP = new HashMap<String, String>();
    /**
     * ID_MAP is read with CURRENT_URL_ID as its key by getCurrentResourceId, while URL_MAP is read
     * by setBaseUrlFromKey and getId.
     */
    public static HashMap<String, String> ID_MAP = new HashMap<String, String>();
    public static boolean MULTIPLE_URLS = false;
    /**
     * CURRENT_URL_ID feeds getCurrentResourceId and the prefix checks at the end of the class;
     * with the empty default, getLeaguePrefix throws because it needs at least four characters.
     */
    public static String CURRENT_URL_ID = "";
    public static String DEFAULT_URL_ID = "";
    public static String DEFAULT_BASE_URL = "";

    //Integrate Feature: multi-group feature
    public static boolean USES_GROUP_IDS = false;
    public static boolean EXPANDABLE_NAV_MENU = false;
    public static String HOME_GROUP_ID = "";

    public static boolean RTSPX_STREAMING = false;

    //In Venue Diagnostics
    public static boolean IN_VENUE_DIAGNOSTICS = false;

    //Canned data visualizer
    public static String CANNED_ID = "";

    //In Venue mode
    private static boolean IN_VENUE = false;

    public enum VenueStatus  {
        IN_VENUE, OUT_OF_VENUE, UNKNOWN;

        /**
         * Matching ignores case, so "i" and "I" both give IN_VENUE, and the empty string counts as
         * UNKNOWN. Any other text, including a word such as "IN", throws IllegalArgumentException,
         * and a null argument fails on toUpperCase.
         */
        public static VenueStatus fromString(String s) {
            if (s.toUpperCase().equals("U")) {
                return UNKNOWN;
            } else if (s.toUpperCase().equals("O")) {
                return OUT_OF_VENUE;
            } else if (s.toUpperCase().equals("I")) {
                return IN_VENUE;
            } else if (s.toUpperCase().equals("")) {
                return UNKNOWN;
            }
            else {
                throw new IllegalArgumentException("Illegal Argument for VenueStatus");
            }
        }
    }

    public enum MarketMode {
        IN_MARKET, OUT_OF_MARKET, UNKNOWN;

        /**
         * Parses the same one-letter codes as VenueStatus.fromString: "I", "O" and "U" in any
         * case, plus the empty string for UNKNOWN. Everything else throws
         * IllegalArgumentException.
         */
        public static MarketMode fromString(String s) {
            if (s.toUpperCase().equals("U")) {
                return UNKNOWN;
            } else if (s.toUpperCase().equals("O")) {
                return OUT_OF_MARKET;
            } else if (s.toUpperCase().equals("I")) {
                return IN_MARKET;
            } else if (s.toUpperCase().equals("")) {
                return UNKNOWN;
            }
            else {
                throw new IllegalArgumentException("Illegal Argument for MarketMode");
            }
        }
    }

    /**
     * Stays UNKNOWN until setVenueStatus parses a code; MARKET below likewise stays UNKNOWN until
     * setMarket is called.
     */
    private static VenueStatus VENUE_STATUS = VenueStatus.UNKNOWN;

    private static MarketMode MARKET = MarketMode.UNKNOWN;



    //Used to set a truth value for comparison with Server Provided Venue
    public static boolean CANNED = false;
    public static boolean SIMULATE_SLOW_NETWORK = false;

    //In Market sponsor mode
    public static boolean IN_MARKET_SPONSOR = false;

    //Venue check version number
    public static int VENUE_CHECK_VERSION = 0;
    //4G_VENUE_CHECK
    @Deprecated
    public static boolean MODE_4G_VENUE_CHECK = false;

    //Venue supports multiple networks like 4G/Wifi
    public static boolean VENUE_HAS_4G = false;
    public static boolean VENUE_IS_HYBRID = false;

    //tablet flag
    public static boolean isTABLET;

    //Some devices are mdpi, we need to know for drawables
    public static boolean isMDPI;

    //Flag to represent a medium width tablet
    public static boolean isTabletApp = false;

    public static int DISPLAY_WIDTH = 0;
    public static int DISPLAY_HEIGHT = 0;
    public static int DISPLAY_DPI = 0;
    public static float DISPLAY_DENSITY_FACTOR = 0;

    //Gingerbread flag
    public static boolean IS_GINGERBREAD;
    /**
     * Filled by getOSVersion from the release string, for example 4.4 for release "4.4.2"; it
     * stays 0 if that string does not start with a number.
     */
    public static float OS_VERSION = 0;

    //Venue Mode
    public enum VenueMode {
        INSIDE, OUTSIDE, BOTH;

        /**
         * Unlike the other two parsers, this one matches whole lowercase words in any case, such
         * as "Both" or "INSIDE". It has no empty-string case, so "" throws
         * IllegalArgumentException.
         */
        public static VenueMode fromString(String s) {
            if (s.toLowerCase().equals("both")) {
                return BOTH;
            } else if (s.toLowerCase().equals("outside")) {
                return OUTSIDE;
            } else if (s.toLowerCase().equals("inside")) {
                return INSIDE;
            }
            else {
                throw new IllegalArgumentException("Illegal Argument for VenueMode");
            }
        }
    }

    /**
     * Starts as BOTH until something assigns it, typically the result of VenueMode.fromString.
     */
    public static VenueMode VENUE_MODE = VenueMode.BOTH;

    //Exclusive carrier stuff
    public static boolean EXCLUSIVE_CARRIER_ENABLED = false;
    public static CarrierData.WirelessCarrier EXCLUSIVE_CARRIER;
    public static boolean VZW_SPONSORED_CLUB = false;
    public static boolean MDN_COLLECTION = false;

    public static String EXCLUSIVE_CARRIER_BADGE_URL;

    public static boolean isBB10 = false;

    //Fixed Location stuff
    public static boolean USE_FIXED_LOCATION = false;
    /**
     * FIXED_LAT and FIXED_LON are sent in place of the best fix only while USE_FIXED_LOCATION is
     * true; see updateBestLocation.
     */
    public static double FIXED_LAT = 0;
    public static double FIXED_LON = 0;

    //Location
    public static double BEST_LAT;
    public static double BEST_LONG;
    public static float CURRENT_ACCURACY;
    /**
     * All four location fields keep the raw values from the latest updateBestLocation call, even
     * while a fixed location is being sent.
     */
    public static Calendar BEST_LOCATION_TIMESTAMP;

    public static int RESOURCE_VERSION = 0;

    //Installer name (used to determine if the app came from the Amazon store)
    public static boolean isFromPlayStore = false;
    public static boolean isFromAmazonStore = false;

    public BaseConfig(){
    }

    /**
     * Expects a Context that can supply the window service and a package manager. The display
     * block matches updateDisplayMetrics, but this method also logs the size and then fills the
     * OS, camera and install-source fields.
     */
    public static void loadContextConfig(Context con) {
        //Setup the WindowManager
        WindowManager w = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        //Construct the display metrics object
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        DLog.v("Config","xDisplay density (" + metrics.density + ") (" +metrics.densityDpi + ") (" + metrics.scaledDensity + ")");
        //Determine if we are running an mpdi device, this will just drive which set of drawables we use
        isMDPI = metrics.densityDpi == 160;
        DISPLAY_WIDTH = metrics.widthPixels;
        DISPLAY_HEIGHT = metrics.heightPixels;
        DISPLAY_DPI = metrics.densityDpi;
        DISPLAY_DENSITY_FACTOR = metrics.density;
        DLog.v("Config", "Display Width: " + DISPLAY_WIDTH + " Display Height: " + DISPLAY_HEIGHT);

        // Reads only Build, so it has no ordering dependency on the display fields set above.
        getOSVersion();

        checkCameraHardware(con);

        checkAppStoreOrigin(con);
    }

    /**
     * Compares the installer package name by prefix. When no installer is recorded, for example
     * with a sideloaded install, both flags keep their previous values, which start as false.
     */
    public static void checkAppStoreOrigin(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        String installerName = packageManager.getInstallerPackageName(context.getPackageName());
        if (installerName != null) {
            DLog.v("installerName = " + installerName);
            isFromAmazonStore = installerName.startsWith("com.amazon");
            DLog.v("isFromAmazonStore = " + isFromAmazonStore);

            isFromPlayStore = installerName.startsWith("com.android");
            DLog.v("isFromPlayStore = " + isFromPlayStore);
        } else {
            DLog.v("installerName is null");
        }
    }

    public static boolean isAmazonDevice() {
        // Compares Build.MANUFACTURER after uppercasing, so "Amazon" and "amazon" both match. This
        // checks the hardware maker, while isFromAmazonStore checks the install source.
        return Build.MANUFACTURER.toUpperCase().equals("AMAZON");
    }

    public static boolean isFromAmazonStore() {
        return isFromAmazonStore;
    }

    /**
     * Call this after the screen size may have changed, such as after rotation, so the DISPLAY_
     * fields match the current default display.
     */
    public static void updateDisplayMetrics(Context con) {
        //Setup the WindowManager
        WindowManager w = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        //Construct the display metrics object
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        DLog.v("Config","xDisplay density (" + metrics.density + ") (" +metrics.densityDpi + ") (" + metrics.scaledDensity + ")");
        //Determine if we are running an mpdi device, this will just drive which set of drawables we use
        isMDPI = metrics.densityDpi == 160;
        DISPLAY_WIDTH = metrics.widthPixels;
        DISPLAY_HEIGHT = metrics.heightPixels;
        DISPLAY_DPI = metrics.densityDpi;
        DISPLAY_DENSITY_FACTOR = metrics.density;
    }


    /**
     * Queries the display on every call and leaves DISPLAY_WIDTH untouched, so the result can
     * differ from the stored width after a rotation.
     */
    public static int getCurrentDisplayWidth(Context con) {
        WindowManager w = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        //Construct the display metrics object
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static void loadStaticConfig() {
    }

    /**
     * Looks up the string resource named "url_parameter_xml_version" and parses it as a float. If
     * the resource id lookup returns 0, the text is not a number, or the resource is missing, the
     * result is 0.
     */
    public static float getXmlVersion(Context con) {
        int xml_version_string_res_id = ResourceCache.retrieveStringResourceId(con, "url_parameter_xml_version");

        float xmlVersion = 0;
        //Ensure id lookup was successful
        if (xml_version_string_res_id != 0) {
                //Try to parse the back into a float
                try {
                    String raw_str = con.getResources().getString(xml_version_string_res_id);
                    xmlVersion = Float.parseFloat(raw_str);
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
        }

        return xmlVersion;
    }

    @Deprecated
    public static boolean inVenue() {
        return IN_VENUE;
    }

    @Deprecated
    public static VenueStatus venueStatus() {
        return VENUE_STATUS;
    }

    @Deprecated
    public static boolean inVenueStatus() {
        // Returns true no matter what IN_VENUE or VENUE_STATUS hold.
        return true;
    }

    @Deprecated
    public static boolean venueStatusKnown() {
        // True only for IN_VENUE or OUT_OF_VENUE; the UNKNOWN value counts as unknown.
        return (venueStatus() == VenueStatus.IN_VENUE || venueStatus() == VenueStatus.OUT_OF_VENUE);
    }

    @Deprecated
    public static MarketMode marketMode() {
        return MARKET;
    }

    @Deprecated
    public static boolean inMarket() {
        return MARKET == MarketMode.IN_MARKET;
    }

    @Deprecated
    public static void setInVenue(boolean in) {
        // While CANNED is set, the argument is ignored and IN_VENUE is forced to true.
        if (CANNED) {
                               IN_VENUE = true;
        }
        else {
            IN_VENUE = in;
        }
    }

    @Deprecated
    public static void setVenueStatus(String statusString) {
        // An unrecognised code throws from fromString before the assignment, so VENUE_STATUS keeps
        // its old value.
        VENUE_STATUS = VenueStatus.fromString(statusString);
        DLog.v("Loading", "Venue status set to: " + VENUE_STATUS.name());
    }

    @Deprecated
    public static void setMarket(String s) {
        // As with setVenueStatus, an invalid code throws and leaves MARKET unchanged.
        MARKET = MarketMode.fromString(s);
    }

    public String baseUrlToHttps(){
        if(BASE_URL.startsWith("http:")){
            return BASE_URL.replace("http:", "https:");
        }else{
            return BASE_URL;
        }
    }

    public static String urlWithPath(Context c, int resourceID){
        return urlWithPath(c.getResources().getString(resourceID));
    }

    public static String urlWithPath(String relativePath){
        // Plain concatenation with no slash handling, so BASE_URL "x/" with path "y" gives "x/y",
        // while "x" with "y" gives "xy".
        return BASE_URL + relativePath;
    }

    //Fetch the current device OS, if possible
    private static void getOSVersion() {
        try {
            String manufacturerString = Build.VERSION.RELEASE;
            DLog.v("Config", "OS Version: " + manufacturerString);

            // True for API levels 10 and below.
            IS_GINGERBREAD = Build.VERSION.SDK_INT < 11;

            //If the string is long enough to actually be a number, pull it out
            String veryShort = "";
            try {
                // Keeps the first three characters of the release string. "4.4.2" gives "4.4" and
                // parses to 4.4. "12.1" gives "12." and parses to 12.0. "10" gives 10.0.
                veryShort = manufacturerString.substring(0, Math.min(3, manufacturerString.length()));
            }
            catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            //Try to parse the string into a float
            try {
                // A release string whose first three characters do not form a number leaves
                // OS_VERSION at its previous value.
                OS_VERSION = Float.valueOf(veryShort);
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }

            DLog.v("Config", "Numerical OS Version: " + OS_VERSION);
          }
          catch (Exception e) {
          // ignored
        }
    }

    private static void checkCameraHardware(Context con) {
        if (con.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            HAS_CAMERA = true;
        } else {
            // no camera on this device
            DLog.v("No camera found");
            HAS_CAMERA = false;
        }
    }

    public static boolean memoryRichDevice() {
        Runtime rt = Runtime.getRuntime();
        long maxMem = rt.maxMemory() / 1024;
        // maxMemory is in bytes, so the division gives KB. A 64 MB heap is 67108864 / 1024 = 65536
        // KB, which is more than 64000 and returns true; a 48 MB heap gives 49152 KB and returns
        // false.
        return maxMem > 64000;
    }

    public static boolean memoryGreaterThan(int memory_kb){
        Runtime rt = Runtime.getRuntime();
        long maxMem = rt.maxMemory() / 1024;
        // The limit is in KB, the same unit as maxMemory() below, so passing 32768 asks whether
        // the heap limit is above 32 MB.
        return maxMem > memory_kb;
    }

    public static long maxMemory() {
        Runtime rt = Runtime.getRuntime();
        long maxMem = rt.maxMemory() / 1024;
        return maxMem;
    }

    // Use this method to update the location parameters to be sent by ConnectionFactory.


    public static void updateBestLocation(double lat, double lng, float accuracy) {
        // Stamps the fix with the current time.
        updateBestLocation(lat, lng, accuracy, Calendar.getInstance());
    }

    public static void updateBestLocation(double lat, double lng, float accuracy, Calendar timestamp) {
        BEST_LAT = lat;
        BEST_LONG = lng;
        CURRENT_ACCURACY = accuracy;
        BEST_LOCATION_TIMESTAMP = timestamp;
        // A fixed location wins over the device fix and is sent with accuracy 1.0, but the BEST_
        // fields above still receive the real fix.
        if(BaseConfig.USE_FIXED_LOCATION == true){
    		ConnectionFactory.setLocationParameters(BaseConfig.FIXED_LAT,
    				BaseConfig.FIXED_LON, 1.0F);
    	}else{
    		ConnectionFactory.setLocationParameters(BaseConfig.BEST_LAT,
    				BaseConfig.BEST_LONG, BaseConfig.CURRENT_ACCURACY);
    	}
    }

    //Set the lookup for the static base url (given a key in the config xml)
    public static void setBaseUrlFromKey(String key) {
        // HashMap.get returns null for an absent key, so an unknown key sets BASE_URL to null.
        BASE_URL = URL_MAP.get(key);
    }

    public static Set<String> getId() {
        return URL_MAP.keySet();
    }

    public static String getCurrentResourceId() {
        return ID_MAP.get(CURRENT_URL_ID);
    }

    public static String getLeaguePrefix() {
        // Returns the first four characters, for example "NHL_" from "NHL_EAST". Shorter ids throw
        // StringIndexOutOfBoundsException.
        return CURRENT_URL_ID.substring(0, 4);
    }

    public static boolean isNHLFeature() {
        // These prefix checks are case-sensitive, so an id starting with "nhl" does not match.
        return CURRENT_URL_ID.startsWith("NHL");
    }

    public static boolean isNFLFeature() {
        return CURRENT_URL_ID.startsWith("NFL");
    }

    public static boolean isNBAFeature() {
        return CURRENT_URL_ID.startsWith("NBA");
    }

    public static boolean isVenueFeature() { return CURRENT_URL_ID.startsWith("VENUE"); }
}
