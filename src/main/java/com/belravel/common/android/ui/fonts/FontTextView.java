package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belravel.common.android.util.FontService;

/**
 * A TextView in the app's fonts (FontService). The layout attributes android:textStyle and useType
 * (0 primary, 1 title) pick the typeface; ATTRS and the indexes are set by the config.
 */
public class FontTextView extends TextView {

	public static int[] ATTRS;
	public static int ATTR_TEXT_STYLE;
	public static int ATTR_USE_TYPE;

	public FontTextView(Context context) {
		super(context);
		applyFont(this, FontService.USE_PRIMARY, Typeface.NORMAL);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		int use = FontService.USE_PRIMARY;
		int style = Typeface.NORMAL;
		if (ATTRS != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
			style = a.getInt(ATTR_TEXT_STYLE, Typeface.NORMAL);
			use = a.getInt(ATTR_USE_TYPE, FontService.USE_PRIMARY);
			a.recycle();
		}
		applyFont(this, use, style);
	}

	/** Also used by FontButton. */
	static void applyFont(TextView v, int use, int style) {
		Typeface t = FontService.typeface(use, style);
		if (t != null) {
			v.setTypeface(t);
		}
	}
}
