package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;

/**
 * The seat types of a SectionPicker (e.g. Section, Suite): one label a row, the chosen one checked.
 */
public class SectionPickerTypeAdapter extends ArrayListAdapter<String> {

	public static int RES_LAYOUT_LIST_ITEM = 0;
	public static int RES_ID_LIST_ITEM_LABEL = 0;
	public static int RES_ID_LIST_ITEM_CHECK = 0;

	private int selected = -1;

	public SectionPickerTypeAdapter(Context context) {
		super(context);
	}

	public void setSelected(int index) {
		selected = index;
		notifyDataSetChanged();
	}

	@Override
	protected View getView(View convertView, String type, int position) {
		if (convertView == null) {
			convertView = inflate.inflate(RES_LAYOUT_LIST_ITEM, null);
		}
		format.formatTextView(convertView, RES_ID_LIST_ITEM_LABEL, type);
		format.setViewVisibility(convertView, RES_ID_LIST_ITEM_CHECK, position == selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
