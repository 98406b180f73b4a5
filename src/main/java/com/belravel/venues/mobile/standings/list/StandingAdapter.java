/*
 * Builds the list views for a standings table. Each StandingRow's type picks a builder: conference
 * and division headers become header cells, team standings become stat cells, and dividers become
 * images. The view type is the enum ordinal, so when the list recycles views by type, each
 * builder's cast gets the kind of view it created. The constructor's clickable flag does two
 * things: it decides whether standing rows are enabled and which background they show. Header rows
 * are never enabled.
 */
package com.belravel.venues.mobile.standings.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.venues.mobileapp.R;

public class StandingAdapter extends ArrayListAdapter<StandingRow> {
	
	private boolean rowsAreClickable;
	private StatGroupHeaderCell.StatsGroupHeaderCellListener _listener;

	public StandingAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean clickable_rows) {
		super(context);
		rowsAreClickable=clickable_rows;
		_listener=listener;
	}
	
	@Override
	protected View getView(View convertView, StandingRow row, int position) {
		// Any row type not listed below yields a null view.
		switch (row.type) {
		case HEADER_CONF:
		case HEADER_DIV:
			convertView = getHeaderView(convertView, row);
			break;
		case STANDING:
			convertView = getStandingView(convertView, row);
			break;
		case DIVIDER:
			convertView = getDividerView(convertView, row);
			break;
		default:
			convertView = null;
			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per enum constant, so every ordinal returned below falls in 0..count-1.
		return StandingRow.Type.values().length;
	}

	@Override
	public int getItemViewType(StandingRow row) {
		return row.type.ordinal();
	}

	@Override
	public boolean isEnabled(StandingRow row) {
		switch (row.type) {
		// Only STANDING rows can be enabled, and only when the adapter was built with
		// clickable_rows true.
		case STANDING: return rowsAreClickable;
		default: return false;
		}
	}
	
	/**
	 * Header cells of both kinds share one view type. A recycled cell may have last shown the
	 * other kind, so the text, listener and object are all set again on each bind.
	 */
	private View getHeaderView(View convertView, StandingRow row) {
		if (convertView == null) {
			convertView = new StatGroupHeaderCell(context);
		}
		StatGroupHeaderCell cell = (StatGroupHeaderCell) convertView;
		switch (row.type) {
		case HEADER_CONF:
			DLog.v("Conference size: "+row.conf.size());
			cell.header.setText(row.conf.name);
			cell.listener = _listener;
			cell.object = row.conf;
			break;
		case HEADER_DIV:
			cell.header.setText(row.div.heading);
			cell.listener = _listener;
			cell.object = row.div;
			break;
		}
		return convertView;
	}
	
	private View getStandingView(View convertView, StandingRow row) {
		if (convertView == null) {
			convertView = new StatGroupStatCell(context);
		}
		StatGroupStatCell cell = (StatGroupStatCell) convertView;
		// The background is reset on every bind so it matches the clickable flag whatever the
		// recycled cell showed before.
		cell.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_item_state : R.drawable.list_item_blank);
		cell.name.setText(row.standing.team);
		// Both branches set a typeface so that a recycled cell does not keep the bold face from an
		// earlier client-team row.
		if (row.standing.is_client_team) {
			cell.name.setTypeface(FontService.primaryBold());
		}
		else {
			cell.name.setTypeface(FontService.primaryRegular());
		}
		cell.number.setText(String.valueOf(row.standing.conf_rank));
		cell.number.setVisibility(View.VISIBLE);

		return convertView;
	}

	private View getDividerView(View convertView, StandingRow row) {
		// A recycled divider view is reused as an ImageView; otherwise a new one is created.
		ImageView iv = (ImageView) (convertView == null ? new ImageView(context) : convertView);
		iv.setBackgroundResource(R.drawable.list_divider);
		return iv;
	}
	
}
