package com.belravel.common.android.ui.picker;

import android.content.Context;

/**
 * The seat types of a SectionPicker (e.g. Section, Suite): one label a row, the chosen one checked.
 */
public class SectionPickerTypeAdapter extends SectionPickerNumberAdapter {

	public static int RES_LAYOUT_LIST_ITEM = 0;
	public static int RES_ID_LIST_ITEM_LABEL = 0;
	public static int RES_ID_LIST_ITEM_CHECK = 0;

	public SectionPickerTypeAdapter(Context context) {
		super(context);
	}

	@Override
	protected int[] rowResources() {
		return new int[] { RES_LAYOUT_LIST_ITEM, RES_ID_LIST_ITEM_LABEL, RES_ID_LIST_ITEM_CHECK };
	}
}
