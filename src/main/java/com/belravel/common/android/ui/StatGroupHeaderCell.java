package com.belravel.common.android.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belravel.common.android.util.ResourceCache;

/**
 * A section header row of a stats list (layout stats_group_header_cell). A tap on it goes to the
 * listener with the object the adapter attached (the section).
 */
public class StatGroupHeaderCell extends FrameLayout implements View.OnClickListener {

	public interface StatsGroupHeaderCellListener {
		public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object object);
	}

	public TextView header;
	public StatsGroupHeaderCellListener listener;
	public Object object;

	public StatGroupHeaderCell(Context context) {
		super(context);
		View.inflate(context, ResourceCache.retrieveLayoutResourceId(context, "stats_group_header_cell"), this);
		header = (TextView) findViewById(ResourceCache.retrieveIdResourceId(context, "stats_group_header_cell_header"));
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onStatsGroupHeaderCellClicked(this, object);
		}
	}
}
