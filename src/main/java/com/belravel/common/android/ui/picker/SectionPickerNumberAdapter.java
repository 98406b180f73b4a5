package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;

/**
 * The section (or suite) numbers of the chosen type in a SectionPicker: one label a row, the chosen one checked.
 */
public class SectionPickerNumberAdapter extends ArrayListAdapter<String> {

	public static int RES_LAYOUT_LIST_ITEM = 0;
	public static int RES_ID_LIST_ITEM_LABEL = 0;
	public static int RES_ID_LIST_ITEM_CHECK = 0;

	private int selected = -1;

	public SectionPickerNumberAdapter(Context context) {
		super(context);
	}

	public void setSelected(int index) {
		selected = index;
		notifyDataSetChanged();
	}

	/** The row layout, its label id and its check id; SectionPickerTypeAdapter has its own. */
	protected int[] rowResources() {
		return new int[] { RES_LAYOUT_LIST_ITEM, RES_ID_LIST_ITEM_LABEL, RES_ID_LIST_ITEM_CHECK };
	}

	@Override
	protected View getView(View convertView, String label, int position) {
		int[] res = rowResources();
		if (convertView == null) {
			convertView = inflate.inflate(res[0], null);
		}
		format.formatTextView(convertView, res[1], label);
		format.setViewVisibility(convertView, res[2], position == selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
