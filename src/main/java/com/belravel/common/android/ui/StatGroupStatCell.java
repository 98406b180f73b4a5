package com.belravel.common.android.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.common.android.util.ResourceCache;

/**
 * A player or team row of a stats list (layout stats_group_stat_cell): number and name.
 * row_view is the row's frame, whose background the adapters set.
 */
public class StatGroupStatCell extends FrameLayout {

	public View row_view;
	public TextView name;
	public TextView number;

	public StatGroupStatCell(Context context) {
		super(context);
		View.inflate(context, ResourceCache.retrieveLayoutResourceId(context, "stats_group_stat_cell"), this);
		row_view = findViewById(ResourceCache.retrieveIdResourceId(context, "stats_group_stat_cell_frame"));
		name = (TextView) findViewById(ResourceCache.retrieveIdResourceId(context, "stats_group_stat_cell_name"));
		number = (TextView) findViewById(ResourceCache.retrieveIdResourceId(context, "stats_group_stat_cell_number"));
	}
}
