package com.belravel.common.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

public class NetworkUtilities {

	/**
	 * The decoded value of the first query parameter of that name, or "" if the URL has none.
	 */
	public static String getQueryParameterValue(URL url, String name) {
		String query = url.getQuery();
		if (query == null) {
			return "";
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			if (key.equals(name)) {
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				try {
					return URLDecoder.decode(value, "UTF-8");
				}
				catch (UnsupportedEncodingException e) {
					DLog.e("UTF-8 not supported", e);
					return value;
				}
			}
		}
		return "";
	}
}
