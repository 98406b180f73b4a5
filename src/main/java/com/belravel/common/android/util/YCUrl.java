package com.belravel.common.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A link of the form yc://authority/path?query, where the authority is "feature" (open a screen, the
 * first path segment names it) or "action" (do something, e.g. EXTERNAL_APP or PHONE_CALL). Other
 * links (http...) parse the same way but are not YC links.
 */
public class YCUrl {

	public static final String SCHEME = "yc";

	private String source;
	private String scheme = "";
	private String authority = "";
	private String path = "";
	private String rawQuery = "";
	private ArrayList<String[]> parameters = new ArrayList<String[]>();

	public YCUrl(String url) {
		this.source = url == null ? "" : url.trim();
		String rest = source;
		int hash = rest.indexOf('#');
		if (hash >= 0) {
			rest = rest.substring(0, hash);
		}
		int question = rest.indexOf('?');
		if (question >= 0) {
			rawQuery = rest.substring(question + 1);
			rest = rest.substring(0, question);
		}
		int sep = rest.indexOf("://");
		if (sep >= 0) {
			scheme = rest.substring(0, sep);
			rest = rest.substring(sep + 3);
			int slash = rest.indexOf('/');
			authority = slash < 0 ? rest : rest.substring(0, slash);
			path = slash < 0 ? "" : rest.substring(slash);
		}
		else {
			path = rest;
		}
		path = decode(path);
		for (String pair : rawQuery.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = decode(eq < 0 ? "" : pair.substring(eq + 1));
			parameters.add(new String[] { key, value });
		}
	}

	public boolean isYCLink() {
		return scheme.toLowerCase(Locale.US).equals(SCHEME);
	}

	public String getSourceUrl() {
		return source;
	}

	public String getAuthority() {
		return authority;
	}

	/**
	 * The decoded path, with its leading "/" (e.g. "/MEDIA"), or "".
	 */
	public String getPath() {
		return path;
	}

	/**
	 * The decoded query, without the "?", or "".
	 */
	public String getQuery() {
		return decode(rawQuery);
	}

	public String getFirstPathSegment() {
		for (String segment : path.split("/")) {
			if (segment.length() > 0) {
				return segment;
			}
		}
		return "";
	}

	/**
	 * The parameters, but those named in omit, encoded again for a server request ("a=1&b=x%20y"),
	 * without the "?", or "".
	 */
	public String getRequestQueryString(java.util.List<String> omit) {
		StringBuilder sb = new StringBuilder();
		for (String[] p : parameters) {
			if (omit.contains(p[0])) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(p[0])).append('=').append(encode(p[1]));
		}
		return sb.toString();
	}

	/**
	 * The decoded value of the first parameter of that name; "" (never null) if absent.
	 */
	public String getQueryParameter(String name) {
		for (String[] p : parameters) {
			if (p[0].equals(name)) {
				return p[1];
			}
		}
		return "";
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			return s;
		}
		catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
