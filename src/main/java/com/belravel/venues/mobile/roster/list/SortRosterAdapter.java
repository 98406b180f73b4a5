/*
 * Turns a list of SortRosterRow items into list rows of four kinds: group headings, a sortable
 * column header, player stat cells and coach items with a headshot. getView switches on the row's
 * type, and each helper either reuses the recycled view or builds a new one, then fills it from
 * the row. Because the view type is the type's ordinal, a recycled view always matches the helper
 * that receives it, which is what lets the player and header helpers cast it. Only player and
 * coach rows are enabled for selection.
 */
package com.belravel.venues.mobile.roster.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.SortableStatGroupHeaderCell;
import com.belravel.common.android.ui.SortableStatGroupStatCell;
import com.belravel.venues.mobileapp.R;

import java.util.HashMap;

public class SortRosterAdapter extends ArrayListAdapter<SortRosterRow> {

	/**
	 * Handed to every header cell built here, so taps on the column header reach whoever created
	 * the adapter.
	 */
	private SortableStatGroupHeaderCell.SortableStatsGroupHeaderCellListener listener;
	
	// currently selected column
	private int currentColumn = 0;
	
	private boolean ascending;
	/**
	 * Picks the player row background: the pressable state drawable when true, the plain blank one
	 * otherwise.
	 */
	private boolean rowsAreClickable;
	
	/**
	 * Android ARGB colour ints: the top byte is alpha, so the stat colour is a mostly opaque white
	 * and the header colour a half-transparent black.
	 */
	private static final int SHADED_STAT = 0xc0ffffff;
	private static final int SHADED_HEADER = 0x80000000;
	private static final int BLANK = 0;

	/**
	 * Coach images keyed by coach id; null until setHeadshots is called, in which case every coach
	 * shows the missing-player drawable.
	 */
	private HashMap<String, Bitmap> headshots;
	
	public SortRosterAdapter(Context context, 
			SortableStatGroupHeaderCell.SortableStatsGroupHeaderCellListener listener, boolean rows_are_clickable) {
		super(context); 
		
		this.listener = listener;
		rowsAreClickable = rows_are_clickable;
		
		// These setters are static, so the colours apply to all cells of these classes, not only
		// the ones this adapter creates.
		SortableStatGroupHeaderCell.setSelectedColor(SHADED_HEADER);
		SortableStatGroupStatCell.setSelectedColor(SHADED_STAT);
		
	}
	
	public void setCurrentColumn(int column){
		currentColumn = column;
	}
	
	public void setHeadshots(HashMap<String, Bitmap> images){
		headshots = images;
	}
	
	public void setAscending(boolean is_ascending){
		ascending = is_ascending;
	}
	
	@Override
	public int getViewTypeCount() {
		// One view type per enum constant, so every ordinal returned below lies in [0, count).
		return SortRosterRow.Type.values().length;
	}

	@Override
	public int getItemViewType(SortRosterRow row) {
		return row.type.ordinal();
	}

	@Override
	public boolean isEnabled(SortRosterRow row) {
		boolean enableView = false;
		
		switch(row.type){
		
		case Player:
		case Coach:
			enableView = true;
			break;
			
			default:
				break;
		
		}
		
		return enableView;
	}

	@Override
	protected View getView(View convertView, SortRosterRow row, int index) {
		// convertView is null for a fresh row, otherwise a recycled view of the same type; a type
		// with no case returns it untouched.
		switch(row.type){
		case Player:
			convertView = getPlayerView(convertView, row);
			break;	
		case Coach:
			convertView = getCoachView(convertView, row);
			break;		

		case SortHeader:
			convertView = getSortHeaderView(convertView, row);
			break;
		case Group:
			convertView = getGroupView(convertView, row);	
			break;
		
				default:
			break;
		}
		
		return convertView;
	}
	
	private View getGroupView(View convertView, SortRosterRow row){
		if(convertView == null){
			convertView = (View)inflate.inflate(R.layout.list_item_header_simple, null);
		}
		
		TextView header = (TextView)convertView.findViewById(R.id.list_item_header_simple_header);
		header.setText(row.group_header);
		
		header = (TextView)convertView.findViewById(R.id.list_item_header_simple_header);
		header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		
		convertView.setBackgroundResource(R.drawable.list_1line_blank);
		
		return convertView;
	}
	
	private View getPlayerView(View convertView, SortRosterRow row){

		if(convertView == null){
			convertView = new SortableStatGroupStatCell(context);
		}
		
		SortableStatGroupStatCell cell = (SortableStatGroupStatCell)convertView;
		cell.row_view.setBackgroundResource((rowsAreClickable) ? R.drawable.list_item_state : R.drawable.list_1line_blank);
		// The two leading spaces pad the name inside the cell.
		cell.name.setText("  " + row.player.name);
		cell.number.setText(row.player.number);
		cell.number.setVisibility(View.VISIBLE);
		
		cell.year.setText(row.player.year);
		
		return convertView;
	}
	
	
	private View getCoachView(View convertView, SortRosterRow row){

		if(convertView == null){
			convertView = (View)inflate.inflate(R.layout.sort_roster_coach_list_item, null);
		}

		format.formatTextView(convertView, R.id.coach_list_item_name, row.coach.name);
		format.formatTextView(convertView, R.id.coach_list_item_title, row.coach.title);
		
		convertView.setTag(row.coach.id);
		
		Bitmap headshot = null;
		// A coach with no entry in the map, or a null map, falls back to the placeholder image
		// below.
		if(headshots != null){
			headshot = headshots.get(row.coach.id);
		}
		if(headshot != null){
			format.formatImageView(convertView, R.id.coach_list_item_thumb, headshot);
		}
		else{
			format.formatImageView(convertView, R.id.coach_list_item_thumb, R.drawable.stats_player_missing);
		}
		
		
		return convertView;
	}
	
	private View getSortHeaderView(View convertView, SortRosterRow row){
		if(convertView == null){
			convertView = new SortableStatGroupHeaderCell(context);
		}

		SortableStatGroupHeaderCell cell = (SortableStatGroupHeaderCell)convertView;
		cell.header.setText("NAME");
		cell.pre_header.setText("#");
		cell.pre_header.setVisibility(View.VISIBLE);
		cell.listener = listener;
		
		cell.object = row.section;
		return convertView;

	}
	
}
