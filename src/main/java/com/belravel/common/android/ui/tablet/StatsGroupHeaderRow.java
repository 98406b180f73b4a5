/*
 * Builds the header row of a tablet stats table. It is a FrameLayout holding one inflated
 * horizontal LinearLayout, and populateRow adds one cell to it for each stat from start to end
 * inclusive. The public static resource ids and widths are shared by every instance, and they must
 * be assigned before construction because the constructor inflates RES_LAYOUT. Cells follow the
 * layout StatsGroupStatRow uses for data rows: a primary cell, folded player-card columns, a
 * standings spacer and fixed-width ordinary cells. The header also adds sort arrows to the
 * selected column and link behaviour to SB columns.
 */
package com.belravel.common.android.ui.tablet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.SizeReportingView;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.tablet.StatsGroup;

import java.util.ArrayList;

public class StatsGroupHeaderRow extends FrameLayout {

	public static int RES_LAYOUT;
	public static int RES_LAYOUT_CELL;
	public static int RES_LAYOUT_PRIMARY_CELL;
	public static int RES_ID_CELL_TEXT;
	public static int RES_ID_COL_ASC;
	public static int RES_ID_COL_DSC;
	
	public static int CELL_WIDTH;
	public static int CELL_WIDTH_SMALL;
	public static int CELL_WIDTH_SB;
	
	public static int RES_DRAWABLE_SB_CELL_BG;
	
	private LinearLayout view;
	
	private Context context;
	
	protected ViewFormatter format;

	public StatsGroupHeaderRow(Context context) {
		this(context, null);
	}
	
	public StatsGroupHeaderRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		format = new ViewFormatter();
		// getLayoutId is called from the constructor, so a subclass override runs before the
		// subclass's own fields are initialised and must not depend on them.
		view = (LinearLayout) View.inflate(context, getLayoutId(), null);
		super.addView(view);	
	}
	
	protected int getLayoutId() {
		return RES_LAYOUT;
	}
	
	@Override
	public void setBackgroundResource (int resid) {
		view.setBackgroundResource(resid);
	}
	
	public ArrayList<View> getChildCells () {
		ArrayList<View> arr = new ArrayList<View>();
		for (int i = 0; i < view.getChildCount(); ++i) {
			arr.add(view.getChildAt(i));
		}
		return arr;
	}
	
	public void populateRow(StatsGroupStatRow.StatType type, StatsGroup stats, int start, int end, int primary, boolean childrenAreClickable, int selected_column, boolean ascending, OnClickListener listener, SizeReportingView.SizeReportListener sizeListener) {
		populateRow(type, stats, start, end, primary, childrenAreClickable, selected_column, ascending, listener, sizeListener, null);
	}
	
	/**
	 * Appends cells without clearing the row, so a second call on the same instance adds a second
	 * set of cells.
	 */
	public void populateRow(StatsGroupStatRow.StatType type, StatsGroup stats, int start, int end, int primary, boolean childrenAreClickable, int selected_column, boolean ascending, OnClickListener listener, SizeReportingView.SizeReportListener sizeListener, final String sbUrl) {
		
		int player_card_idx = -1;
		boolean inPlayerCard = false;
		for (int i = start; i <= end; ++i) {
			StatsGroup.SortStat stat = stats.get(i);
			View v;
			if ((i == primary) && !inPlayerCard) {
				// The header uses the plain primary layout even for a player card; only the
				// folding of the next two columns depends on the card layout id being set.
				v = new SizeReportingView(context, RES_LAYOUT_PRIMARY_CELL, sizeListener);
				if ((stat.type == StatsGroup.SortStat.Type.PLAYER_CARD) && (StatsGroupStatRow.RES_LAYOUT_PRIMARY_CELL_PLAYER_CARD > 0)) {
					player_card_idx = i;
					inPlayerCard = true;
				}
			}
			else {
				// the columns following a player card are folded into the card itself
				if (inPlayerCard) {
					if (i == player_card_idx + 2) {
						inPlayerCard = false;
					}
					continue;
				}
				v = View.inflate(context, RES_LAYOUT_CELL, null);
				// A NUMBER_POS column left of the primary gets the small width, even if it is an
				// SB column. Other SB columns get the SB width, and all remaining columns get
				// CELL_WIDTH.
				int i1 = CELL_WIDTH;
				if ((type == StatsGroupStatRow.StatType.NUMBER_POS) && (i < primary)) {
					i1 = CELL_WIDTH_SMALL;
				}
				else if (stat.type == StatsGroup.SortStat.Type.SB) {
					i1 = CELL_WIDTH_SB;
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(i1, LayoutParams.FILL_PARENT);
				params.gravity = Gravity.CENTER_VERTICAL;
				v.setLayoutParams(params);
			}
			
			// The value -1 means no column is sorted, and in that case no cell gets the sort
			// listener.
			if ((listener != null) && (selected_column != -1)) {
				v.setOnClickListener(listener);
			}
			
			// Only the selected column changes its arrows, showing one and hiding the other. Other
			// cells keep the arrow visibility their layout declares.
			if (i == selected_column) {
				View asc = v.findViewById(RES_ID_COL_ASC);
				if (asc != null) {
					asc.setVisibility(ascending ? View.VISIBLE : View.GONE);
				}
				View dsc = v.findViewById(RES_ID_COL_DSC);
				if (dsc != null) {
					dsc.setVisibility(ascending ? View.GONE : View.VISIBLE);
				}
			}
			// Adds an invisible 20dp spacer, the same width as the rank label that
			// StatsGroupStatRow.populateStandingsRow adds, so header cells line up with the rows
			// below. It appears only when start is 0.
			if ((type == StatsGroupStatRow.StatType.STANDING) && (i == 0)) {
				int label_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
				FontTextView rank_label = new FontTextView(context);
				LinearLayout.LayoutParams label_params = new LinearLayout.LayoutParams(label_width, LayoutParams.WRAP_CONTENT);
				label_params.gravity = Gravity.CENTER_VERTICAL;
				rank_label.setLayoutParams(label_params);
				rank_label.setVisibility(View.INVISIBLE);
				view.addView(rank_label);
			}
			
			if (stat.type != StatsGroup.SortStat.Type.LOGO) {
				if (stat.type == StatsGroup.SortStat.Type.SB) {
					v.setBackgroundResource(RES_DRAWABLE_SB_CELL_BG);
					v.setTag(sbUrl);
					// setOnClickListener replaces the sort listener set above. Tapping an SB
					// header therefore opens sbUrl in a viewer activity, and does nothing if sbUrl
					// is null.
					v.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (sbUrl == null) {
								return;
							}
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(sbUrl));
							context.startActivity(i);
						}
					});
				}
				else if (stat.type == StatsGroup.SortStat.Type.PLAYER_CARD) {
					format.formatTextView(v, RES_ID_CELL_TEXT, "PLAYERS");
				}
				else {
					((TextView) v.findViewById(RES_ID_CELL_TEXT)).setText(stat.value);
				}
			}
			// Replaces any earlier tag, including sbUrl on SB cells, so every cell added here ends
			// up tagged with its Integer column index.
			v.setTag(i);
			view.addView(v);
		}
		
		if (primary == 0) {
			int left_pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
			int right_pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
			view.setPadding(left_pad, 0, right_pad, 0);
		}
		
	}
	
	/**
	 * Passes no click or size listener, so the only cells that respond to taps are SB cells,
	 * through their own link listener.
	 */
	public void populateStandingsRow(StatsGroup stats, int start, int end, int primary, boolean childrenAreClickable, int selected_column, boolean ascending) {
		populateRow(StatsGroupStatRow.StatType.STANDING, stats, start, end, primary, childrenAreClickable, selected_column, ascending, null, null, null);
	}
	
	public void populateStandingsRow(StatsGroup stats, int start, int end, int primary, boolean childrenAreClickable, int selected_column, boolean ascending, String bettingUrl) {
		populateRow(StatsGroupStatRow.StatType.STANDING, stats, start, end, primary, childrenAreClickable, selected_column, ascending, null, null, bettingUrl);
	}
	
	
	
}
