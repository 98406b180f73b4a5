package com.belravel.common.android.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.common.android.util.ResourceCache;

/**
 * The header of a sortable stats list (layout stats_group_header_cell_sort): a pre-header ("#")
 * and a header ("NAME"). The header column, the one sorted on, is shaded with the selected colour.
 * A tap goes to the listener with the attached object.
 */
public class SortableStatGroupHeaderCell extends FrameLayout implements View.OnClickListener {

	public interface SortableStatsGroupHeaderCellListener {
		public void onSortableStatsGroupHeaderCellClicked(SortableStatGroupHeaderCell cell, Object object);
	}

	private static int SELECTED_COLOR = 0;

	public TextView pre_header;
	public TextView header;
	public SortableStatsGroupHeaderCellListener listener;
	public Object object;

	/**
	 * Applies to cells made afterwards.
	 */
	public static void setSelectedColor(int color) {
		SELECTED_COLOR = color;
	}

	public SortableStatGroupHeaderCell(Context context) {
		super(context);
		View.inflate(context, ResourceCache.retrieveLayoutResourceId(context, "stats_group_header_cell_sort"), this);
		pre_header = (TextView) findViewById(ResourceCache.retrieveIdResourceId(context, "stats_group_header_cell_pre_header"));
		header = (TextView) findViewById(ResourceCache.retrieveIdResourceId(context, "stats_group_header_cell_header"));
		header.setBackgroundColor(SELECTED_COLOR);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onSortableStatsGroupHeaderCellClicked(this, object);
		}
	}
}
