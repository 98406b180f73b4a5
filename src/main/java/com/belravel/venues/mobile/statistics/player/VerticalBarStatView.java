/*
 * Draws a bar graph from BarGraphData: setData stores the data and type and rebuilds the child
 * views at once. Each point becomes an inflated column holding a transparent spacer with the value
 * label, then the bar itself, and both heights are scaled so the largest value fills the full bar
 * height.
 */
package com.belravel.venues.mobile.statistics.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.venues.mobile.statistics.player.data.BarGraphData;
import com.belravel.venues.mobileapp.R;

public class VerticalBarStatView extends FrameLayout
{
	public enum Type { PLAYER_SEASON, PLAYER_CAREER }

	private Context context;
	private BarGraphData data;
	/**
	 * Both types draw the same layout; the type only changes the x-axis label, to "OPP" for season
	 * and to data.x_axis_label for career.
	 */
	private Type type;
	private ViewFormatter format;

	private HorizontalScrollView scrollView;
	private LinearLayout statsFrame;

	public VerticalBarStatView(Context context) 
	{
		this(context, null);

	}

	public VerticalBarStatView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}

	public VerticalBarStatView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) 
	{
		this.context = context;
		format = new ViewFormatter();

	}

	/**
	 * Rebuilds the whole view from data: nothing happens while data is null, and otherwise the old
	 * children are removed first, so repeated setData calls replace the graph instead of stacking
	 * copies.
	 */
	private void populate()
	{   
		LinearLayout.LayoutParams params;
		
		if (data != null)
		{
			super.removeAllViews();
			switch (type)
			{
			case PLAYER_SEASON:
			case PLAYER_CAREER:
			{
				View v = inflate(context, R.layout.player_vertical_bar_stat_view, null);
				super.addView(v); 

				format.formatTextView(v, R.id.primary_value, data.primary_label);
				format.formatTextView(v, R.id.x_label, type == Type.PLAYER_SEASON ? "OPP" : data.x_axis_label);

				format.formatTextView(v, R.id.title, data.title + data.description);
				View avg = format.formatTextView(v, R.id.average, data.primary_average + " " + data.primary_label + "/" + data.x_axis_label);
				// The average line is hidden when primary_average is empty.
				avg.setVisibility( data.primary_average.length() > 0 ? View.VISIBLE : View.GONE);
			
				statsFrame = (LinearLayout) v.findViewById(R.id.stats_frame);

				for (BarGraphData.GraphPoint p : data.points)
				{
					View stat = inflate(context, R.layout.vertical_bar_stat, null);

					// The value is cast to int for display, so 12.7 shows as 12.
					format.formatTextView(stat, R.id.primary_value, String.valueOf( (int)p.value));

					format.formatTextView(stat, R.id.x_label, p.label);

					// Set transparent bar height
					float height = getResources().getDimension(R.dimen.player_bar_graph_bar_height);

					View trans = stat.findViewById(R.id.primary_value);
					// The spacer fills the space above the bar. With a height of 200px, max_value
					// 50 and value 20, the spacer is 30*200/50 = 120 and the bar is 20*200/50 =
					// 80. A max_value of zero or less gives a full-height spacer and a zero-height
					// bar.
					float trans_height = data.max_value > 0 ? (data.max_value - p.value) * height / data.max_value : height;

					// No smaller than 24 dp to make sure numbers don't attach
					trans_height = Math.max(trans_height, UiUtils.pixelsFromDips(24, getContext()));

					// The point of this is to also make sure bars are at least 5dp
					trans_height = Math.min(trans_height, height - UiUtils.pixelsFromDips(5, getContext()));
					// After both clamps, the spacer lies between 24dp and the height minus 5dp;
					// the bar height below is computed separately and does not change with these
					// clamps.
					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) trans_height);
					params.gravity = Gravity.CENTER_HORIZONTAL;
					trans.setLayoutParams(params);

					// Set Bar Height
					View bar = stat.findViewById(R.id.bar);
					float bar_height = data.max_value > 0 ? (p.value) * height / data.max_value : 0;

					// Set Bar width
					float width = getResources().getDimension(R.dimen.player_bar_graph_bar_width);
					params = new LinearLayout.LayoutParams((int)width, (int)bar_height);
					params.gravity = Gravity.CENTER_HORIZONTAL;
					bar.setLayoutParams(params);

					statsFrame.addView(stat);
				}

				statsFrame = (LinearLayout) v.findViewById(R.id.stats_frame);
			}
			break;
			}

			super.invalidate();
		}

	}

	/**
	 * Public entry point: stores the data and type, then redraws at once; null data leaves the
	 * current content in place.
	 */
	public void setData(BarGraphData data, Type type){
		this.data = data;
		this.type = type;
		populate();

	}

}
