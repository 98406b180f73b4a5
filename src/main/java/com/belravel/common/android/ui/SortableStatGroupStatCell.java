package com.belravel.common.android.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.common.android.util.ResourceCache;

/**
 * A row of a sortable stats list (layout stats_group_stat_cell_sort): number, name and year.
 * The name column, the one sorted on, is shaded with the selected colour.
 */
public class SortableStatGroupStatCell extends FrameLayout {

	private static int SELECTED_COLOR = 0;

	public View row_view;
	public TextView name;
	public TextView number;
	public TextView year;

	/**
	 * Applies to cells made afterwards.
	 */
	public static void setSelectedColor(int color) {
		SELECTED_COLOR = color;
	}

	public SortableStatGroupStatCell(Context context) {
		super(context);
		View.inflate(context, ResourceCache.retrieveLayoutResourceId(context, "stats_group_stat_cell_sort"), this);
		row_view = findViewById(ResourceCache.retrieveIdResourceId(context, "stats_group_stat_cell_frame"));
		name = (TextView) findViewById(ResourceCache.retrieveIdResourceId(context, "stats_group_stat_cell_name"));
		number = (TextView) findViewById(ResourceCache.retrieveIdResourceId(context, "stats_group_stat_cell_number"));
		year = (TextView) findViewById(ResourceCache.retrieveIdResourceId(context, "stats_group_stat_cell_year"));
		name.setBackgroundColor(SELECTED_COLOR);
	}
}
