package com.belravel.venues.mobileapp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.belravel.venues.patriotcenter";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "pc";
    public static final int VERSION_CODE = 1412110;
    public static final String VERSION_NAME = "1.1.0";
    public static final boolean ENABLE_CRASHLYTICS = false;
    public static final boolean ENABLE_TEST_NOTIFICATION = false;
}
