package com.belravel.venues.mobile.gamestats.player.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.belravel.common.android.ui.tablet.StatsGroupHeaderRow;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.tablet.StatsGroup;
import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerPlayer;
import com.belravel.venues.mobile.standings.data.Standing;
import com.belravel.venues.mobile.statistics.data.StatisticsPlayer;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A stats table that scrolls sideways. For each StatsGroup of the header it adds a
 * StatsGroupHeaderRow, then one StatsGroupStatRow per row, each tagged with a StatRow. Sortable
 * tables re-order their rows when a header cell is tapped.
 */
public class StatsGroupView extends HorizontalScrollView implements View.OnClickListener
{
	/**
	 * The tag of each stat row: tag is the id of the player (or the team of a standing) shown.
	 */
	public static class StatRow
	{
		public String tag;
		public StatsGroups stats;
		
		public StatRow(StatsGroups stats)
		{
			this.stats = stats;
			if (stats instanceof GamePlayerPlayer)
				tag = ((GamePlayerPlayer) stats).id;
			else if (stats instanceof StatisticsPlayer)
				tag = ((StatisticsPlayer) stats).id;
			else if (stats instanceof Standing)
				tag = ((Standing) stats).team;
		}
	}
	
	private LinearLayout table;
	private Context context;
	/** In standings, true ranks teams by division, false by conference. */
	private boolean divisionRanks;
	
	private OnClickListener rowClickListener;
	
	private StatsGroupStatRow.StatType type;
	private StatsGroups header;
	private ArrayList<StatsGroups> rows;
	private boolean rowsClickable;
	private boolean sortable;
	private int sortColumn = -1;
	private int sortGroup;
	private boolean ascending;
	
	public StatsGroupView(Context context)
	{
		this(context, false);
	}
	
	public StatsGroupView(Context context, boolean divisionRanks)
	{
		super(context);
		this.context = context;
		this.divisionRanks = divisionRanks;
		table = new LinearLayout(context);
		table.setOrientation(LinearLayout.VERTICAL);
		addView(table, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Receives taps on the stat rows (the view is the StatsGroupStatRow, its tag the StatRow).
	 */
	public void setRowClickListener(OnClickListener listener)
	{
		this.rowClickListener = listener;
	}
	
	public void setData(StatsGroupStatRow.StatType type, StatsGroups header, ArrayList<? extends StatsGroups> rows, boolean rowsClickable, boolean sortable)
	{
		this.type = type;
		this.header = header;
		this.rows = new ArrayList<StatsGroups>(rows);
		this.rowsClickable = rowsClickable;
		this.sortable = sortable;
		this.sortColumn = -1;
		build();
	}
	
	private static int primaryOf(StatsGroup group)
	{
		return group.primary < 0 ? 0 : group.primary;
	}
	
	private void build()
	{
		table.removeAllViews();
		
		for (int g = 0; g < header.size(); g++)
		{
			StatsGroup headerGroup = header.get(g);
			int primary = primaryOf(headerGroup);
			int last = headerGroup.size() - 1;
			
			StatsGroupHeaderRow headerRow = new StatsGroupHeaderRow(context);
			headerRow.setTag(g);
			// A header cell only listens when a column is selected, so sortable tables start on the
			// primary column.
			int selected = sortable ? (sortColumn < 0 ? primary : sortColumn) : -1;
			headerRow.populateRow(type, headerGroup, 0, last, primary, sortable, selected, ascending, sortable ? this : null, null);
			table.addView(headerRow);
			
			for (StatsGroups row : rows)
			{
				if (row.size() <= g)
					continue;
				StatsGroupStatRow statRow = new StatsGroupStatRow(context);
				statRow.populateRow(type, row.get(g), 0, Math.min(last, row.get(g).size() - 1), primary, rowsClickable, sortColumn, ascending, null);
				statRow.setTag(new StatRow(row));
				if (rowsClickable)
				{
					statRow.setBackgroundResource(R.drawable.list_item_state);
					statRow.setOnClickListener(rowClickListener);
				}
				table.addView(statRow);
			}
		}
	}
	
	/**
	 * A header cell was tapped (its tag is the column): sort the rows by that column, descending
	 * first, then toggling.
	 */
	@Override
	public void onClick(View v)
	{
		if (!(v.getTag() instanceof Integer) || rows == null)
			return;
		
		final int column = (Integer) v.getTag();
		int g = 0;
		for (ViewParent p = v.getParent(); p != null; p = p.getParent())
		{
			if (p instanceof StatsGroupHeaderRow)
			{
				Object t = ((View) p).getTag();
				if (t instanceof Integer)
					g = (Integer) t;
				break;
			}
		}
		final int group = g;
		ascending = (column == sortColumn && group == sortGroup) ? !ascending : false;
		sortColumn = column;
		sortGroup = group;
		
		Collections.sort(rows, new Comparator<StatsGroups>()
		{
			@Override
			public int compare(StatsGroups r1, StatsGroups r2)
			{
				int c = compareValues(valueOf(r1, group, column), valueOf(r2, group, column));
				return ascending ? c : -c;
			}
		});
		build();
	}
	
	private static String valueOf(StatsGroups row, int group, int column)
	{
		if (row.size() <= group || row.get(group).size() <= column)
			return "";
		return row.get(group).get(column).value;
	}
	
	private static int compareValues(String a, String b)
	{
		try
		{
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		}
		catch (NumberFormatException e)
		{
			return a.compareToIgnoreCase(b);
		}
	}
	
	/**
	 * A standings table: the header's groups, then one bold-or-plain row per team with its rank.
	 * nameWidth widens the primary (team name) column; dividerVisibility shows or hides the
	 * dividers between teams.
	 */
	public void setStandingsData(StatsGroups header, ArrayList<Standing> teams, int primary, int nameWidth, boolean clickable, int dividerVisibility)
	{
		table.removeAllViews();
		
		for (int g = 0; g < header.size(); g++)
		{
			StatsGroup headerGroup = header.get(g);
			int last = headerGroup.size() - 1;
			
			StatsGroupHeaderRow headerRow = new StatsGroupHeaderRow(context);
			headerRow.populateStandingsRow(headerGroup, 0, last, primary, clickable, -1, false);
			setCellWidth(headerRow.getChildCells(), primary, nameWidth);
			table.addView(headerRow);
			
			for (int i = 0; i < teams.size(); i++)
			{
				Standing team = teams.get(i);
				if (team.size() <= g)
					continue;
				
				if (i > 0)
				{
					View divider = View.inflate(context, R.layout.stats_group_divider_row, null);
					divider.setVisibility(dividerVisibility);
					table.addView(divider);
				}
				
				StatsGroupStatRow statRow = new StatsGroupStatRow(context);
				statRow.populateStandingsRow(team.get(g), 0, Math.min(last, team.get(g).size() - 1), primary, team.is_client_team, clickable, -1, false, divisionRanks ? team.div_rank : team.conf_rank);
				setCellWidth(statRow.getChildCells(), primary, nameWidth);
				statRow.setTag(new StatRow(team));
				if (clickable && rowClickListener != null)
					statRow.setOnClickListener(rowClickListener);
				table.addView(statRow);
			}
		}
	}
	
	/**
	 * The rank label (or its spacer) comes before column 0, so column i is child i + 1.
	 */
	private static void setCellWidth(ArrayList<View> cells, int column, int width)
	{
		if (column + 1 < cells.size())
		{
			View cell = cells.get(column + 1);
			cell.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}
