package com.belravel.common.android.location;

/**
 * The app's location manager: BetterGeoLocationManager under the name Config initializes it by.
 */
@SuppressWarnings("deprecation")
public class YinzLocationManager extends BetterGeoLocationManager
{
}
