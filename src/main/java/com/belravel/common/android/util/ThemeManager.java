package com.belravel.common.android.util;

import java.util.HashMap;

/**
 * The background theme of each group (config Themes/Theme@GroupId, @Theme). Groups not listed are light.
 */
public class ThemeManager {

	public enum BackgroundType {
		LIGHT, DARK;

		/**
		 * "dark" in any case gives DARK; anything else LIGHT.
		 */
		public static BackgroundType fromString(String s) {
			return "dark".equalsIgnoreCase(s) ? DARK : LIGHT;
		}
	}

	public static final HashMap<String, BackgroundType> THEME_MAP = new HashMap<String, BackgroundType>();

	public static boolean darkThemed(String group_id) {
		return THEME_MAP.get(group_id) == BackgroundType.DARK;
	}
}
