package com.belravel.common.android.util;

import android.graphics.Typeface;

/**
 * The app's typefaces, set by the config at start: a primary family (body text) and a title family,
 * each in regular, bold, italic and bold italic. A typeface not set is null.
 */
public class FontService {

	public static final int USE_PRIMARY = 0;
	public static final int USE_TITLE = 1;

	private static Typeface primaryRegular, primaryBold, primaryItalic, primaryBoldItalic;
	private static Typeface titleRegular, titleBold, titleItalic, titleBoldItalic;

	public static Typeface primaryRegular() { return primaryRegular; }
	public static Typeface primaryBold() { return primaryBold; }

	public static void setPrimaryRegular(Typeface t) { primaryRegular = t; }
	public static void setPrimaryBold(Typeface t) { primaryBold = t; }
	public static void setPrimaryItalic(Typeface t) { primaryItalic = t; }
	public static void setPrimaryBoldItalic(Typeface t) { primaryBoldItalic = t; }
	public static void setTitleRegular(Typeface t) { titleRegular = t; }
	public static void setTitleBold(Typeface t) { titleBold = t; }
	public static void setTitleItalic(Typeface t) { titleItalic = t; }
	public static void setTitleBoldItalic(Typeface t) { titleBoldItalic = t; }

	/**
	 * The typeface for a use (USE_PRIMARY or USE_TITLE) and a Typeface style (NORMAL, BOLD, ITALIC,
	 * BOLD_ITALIC); null if the config has not set it.
	 */
	public static Typeface typeface(int use, int style) {
		boolean title = use == USE_TITLE;
		switch (style) {
		case Typeface.BOLD:
			return title ? titleBold : primaryBold;
		case Typeface.ITALIC:
			return title ? titleItalic : primaryItalic;
		case Typeface.BOLD_ITALIC:
			return title ? titleBoldItalic : primaryBoldItalic;
		default:
			return title ? titleRegular : primaryRegular;
		}
	}
}
