/*
 * Builds list views for team statistics by row type. PlayerHeader rows become header cells that
 * carry the listener and the section. Player rows become stat cells showing name and number. Team
 * rows inflate a team layout with rank, record, name and up to six box stats. View types are enum
 * ordinals, so recycled views match each builder's cast. Team and header backgrounds are drawables
 * looked up by name: a root string followed by the current config resource id.
 */
package com.belravel.venues.mobile.statistics.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.venues.mobileapp.R;

public class StatisticsAdapter extends ArrayListAdapter<StatisticsRow> {

	private Resources resources;
	private StatGroupHeaderCell.StatsGroupHeaderCellListener listener;
	private boolean rowsAreClickable;

	public StatisticsAdapter(Context context, StatGroupHeaderCell.StatsGroupHeaderCellListener listener, boolean clickable_rows) {
		super(context);
		resources = context.getResources();
		this.listener = listener;
		rowsAreClickable = clickable_rows;
	}

	@Override
	public int getViewTypeCount() {
		return StatisticsRow.Type.values().length;
	}

	@Override
	public int getItemViewType(StatisticsRow row) {
		return row.type.ordinal();
	}

	@Override
	public boolean isEnabled(StatisticsRow row) {
		switch (row.type) {
		// Player rows are enabled whatever clickable_rows says; that flag only picks the player
		// row background.
		case Player: return true;
		default: return false;
		}
	}

	@Override
	protected View getView(View convertView, StatisticsRow row, int position) {
		// A row type not listed here returns convertView exactly as passed in.
		switch (row.type) {
			case PlayerHeader:
				convertView = getPlayerHeaderView(convertView, row);
				break;
			case Player:
				convertView = getPlayerView(convertView, row);
				break;
			case Team:
				convertView = getTeamView(convertView, row);
				break;
		}
		return convertView;
	}


	private View getTeamView(View convertView, StatisticsRow row){
		if(convertView == null) {
			convertView = inflate.inflate(R.layout.team_stats_row_team, null);
		}
		// The drawable name is the stats logo root string with the current resource id appended,
		// and it is resolved to an id through ResourceCache.
		convertView.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, resources.getString(R.string.stats_logo_feature_root) + BaseConfig.getCurrentResourceId()));

		format.formatTextView(convertView, R.id.roster_row_team_rank, row.team.rank);
		format.formatTextView(convertView, R.id.roster_row_team_record, row.team.record);
		format.formatTextView(convertView, R.id.roster_row_team_team, row.team.name);

		final int[] statNameResourceIds = {R.id.roster_row_team_stat_0_name, R.id.roster_row_team_stat_1_name,
				R.id.roster_row_team_stat_2_name, R.id.roster_row_team_stat_3_name, R.id.roster_row_team_stat_4_name, R.id.roster_row_team_stat_5_name};
		final int[] statValueResourceIds = {R.id.roster_row_team_stat_0_value, R.id.roster_row_team_stat_1_value,
				R.id.roster_row_team_stat_2_value, R.id.roster_row_team_stat_3_value, R.id.roster_row_team_stat_4_value, R.id.roster_row_team_stat_5_value};
		// Only as many stats as there are slots are shown. For example, 4 box stats fill slots
		// 0–3, and 9 box stats show only the first 6. Slots at or beyond n are not written here.
		int n = Math.min(statNameResourceIds.length, row.team.boxstats.size());
		for (int i = 0; i < n; i++) {
			NamedValue stat = row.team.boxstats.get(i);
			format.formatTextView(convertView, statNameResourceIds[i], stat.name);
			format.formatTextView(convertView, statValueResourceIds[i], stat.value);
		}

		return convertView;
	}


	private View getPlayerView(View convertView, StatisticsRow row){

        if (convertView == null) {
            convertView = new StatGroupStatCell(context);
        }
        StatGroupStatCell cell = (StatGroupStatCell) convertView;
        // The background is reset on each bind so a recycled cell matches the clickable flag.
        cell.row_view.setBackgroundResource(rowsAreClickable ? R.drawable.list_item_state : R.drawable.list_item_blank);
        cell.name.setText(row.player.name);
        // setPadding takes pixels, so this gives the name a fixed 5-pixel left inset.
        cell.name.setPadding(5,0,0,0);
        cell.number.setText(row.player.number);
        cell.number.setVisibility(View.VISIBLE);

        return convertView;
    }
	
	private View getPlayerHeaderView(View convertView, StatisticsRow row) {
		if (convertView == null) {
			convertView = new StatGroupHeaderCell(context);
		}
		StatGroupHeaderCell cell = (StatGroupHeaderCell) convertView;
		// The header background is set on every bind, built the same way as the team row's: the
		// header root string plus the current resource id.
		cell.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, resources.getString(R.string.list_header_root) + BaseConfig.getCurrentResourceId()));
		cell.header.setText(row.section.heading);
		cell.listener = listener;
		// The section is stored on the cell alongside the listener.
		cell.object = row.section;
		return convertView;
	}

}
