package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.belravel.common.android.util.FontService;

/**
 * A Button in the app's primary font (FontService), in the style of its android:textStyle
 * attribute; ATTRS and the index are set by the config.
 */
public class FontButton extends Button {

	public static int[] ATTRS;
	public static int ATTR_TEXT_STYLE;

	public FontButton(Context context) {
		super(context);
		FontTextView.applyFont(this, FontService.USE_PRIMARY, Typeface.NORMAL);
	}

	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public FontButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		int style = Typeface.NORMAL;
		if (ATTRS != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
			style = a.getInt(ATTR_TEXT_STYLE, Typeface.NORMAL);
			a.recycle();
		}
		FontTextView.applyFont(this, FontService.USE_PRIMARY, style);
	}
}
