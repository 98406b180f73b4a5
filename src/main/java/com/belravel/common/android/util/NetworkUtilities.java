package com.belravel.common.android.util;

import java.net.URL;

public class NetworkUtilities {

	/**
	 * The decoded value of the first query parameter of that name, or "" if the URL has none.
	 */
	public static String getQueryParameterValue(URL url, String name) {
		return new YCUrl(url.toString()).getQueryParameter(name);
	}
}
