/*
 * Converts dip sizes to pixels with the context's display metrics; for example, 10 dips at density
 * 1.5 give 15 pixels.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.TypedValue;

public class UiUtils {

	/**
	 * Density-independent pixels to whole pixels (truncated).
	 */
	public static int pixelsFromDips(float dips, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics());
	}
}
