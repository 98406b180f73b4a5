// Stand-in for the Bypass concession-ordering SDK (com.bypasslane.bypasslane.Bypass): the partner, venue and
// look settings the app copies in before initialize(). MainActivity reads them.
package com.bypasslane.bypasslane;

import android.graphics.Color;

public final class Bypass
{
	public static String PARTNER_ID;
	public static String VENUE_ID;
	public static int ACTIONBAR_LOGO;
	public static boolean HAS_ALCOHOL;
	public static int MAIN_BG = Color.WHITE;
	public static int PAGESTRIP_BG;
	public static int PAGESTRIP_INDICATOR_BG;
	public static int ACTIONBAR_BG = Color.DKGRAY;
	public static int ACTIONBAR_FONT_COLOR = Color.WHITE;
	public static int TABLE_FONT_BOLD_COLOR = Color.BLACK;
	public static int TABLE_FONT_SUB_COLOR = Color.GRAY;
	public static int FOOTER_FONT_COLOR;
	public static boolean IS_PRODUCTION;
	public static boolean IS_DARK_THEME;
	public static boolean HAS_PASSWORD_PROMPT;
	public static boolean IS_NEUTRAL;

	static boolean initialized;

	public static void initialize()
	{
		if (PARTNER_ID == null || VENUE_ID == null)
		{
			throw new IllegalStateException("Bypass needs PARTNER_ID and VENUE_ID before initialize()");
		}
		initialized = true;
	}
}
