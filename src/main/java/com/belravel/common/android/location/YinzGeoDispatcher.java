package com.belravel.common.android.location;

/**
 * The app's GeoDispatcher: Config initializes it under this name.
 */
public class YinzGeoDispatcher extends GeoDispatcher
{
}
