/*
 * Draws one head-to-head statistic as a labelled pair of horizontal bars, one for the away side
 * and one for the home side, each followed by a transparent filler. setValue supplies the data and
 * setColors the team colours. Each call stores its arguments and then calls populate, which
 * inflates a fresh layout, fills in the texts and weights each bar against the stat's maximum.
 * Colours given before any value are kept and applied by the first populate that has a value.
 */
package com.belravel.venues.mobile.gamestats.boxscore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.util.HeadToHeadGraphStatValue;
import com.belravel.venues.mobileapp.R;

public class LinearGraphStatView extends FrameLayout {

	/**
	 * Kept from construction because populate inflates the layout with it.
	 */
	private Context context;
	
	private Type type;
	private HeadToHeadGraphStatValue value;
	
	private int homeColor;
	private int awayColor;
	
	private TextView label;
	private View home_group;
	private View away_group;
	private TextView home_value;
	private TextView away_value;
	private ImageView home_bar;
	private ImageView home_bar_trans;
	private ImageView away_bar;
	private ImageView away_bar_trans;
	
	private float weight_home_trans;
	private float weight_away_trans;
	
	private float weight_home;
	private float weight_away;
	
	private float weight_home_group;
	private float weight_away_group;
	
	private View graph_divider;

	public LinearGraphStatView(Context context)
	{
		this(context, null);
	}
	
	public LinearGraphStatView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public LinearGraphStatView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	private void init(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Every type maps to the same layout resource. type must be non-null here, since switching on
	 * a null enum throws NullPointerException.
	 */
	private int getStatLayout(Type type)
	{
		switch(type)
		{
			default:
				return R.layout.box_linear_graph_stat_view;
		}
	}
	
	private void populate()
	{
		// Nothing is drawn until a value is set. Colours set earlier are only stored and applied
		// here. Every run replaces the previous layout child with a newly inflated one.
		if (value!=null)
		{
			View v = inflate(context, getStatLayout(type), null);
			super.removeAllViews();
			super.addView(v);
			
			label = (TextView)v.findViewById(R.id.linear_graph_stat_label);
			label.setText(value.name);
			
			home_group = v.findViewById(R.id.linear_graph_home);
			away_group = v.findViewById(R.id.linear_graph_away);
			
			home_value = (TextView)v.findViewById(R.id.linear_graph_bar_home_value_label);
			away_value = (TextView)v.findViewById(R.id.linear_graph_bar_away_value_label);
			home_bar = (ImageView)v.findViewById(R.id.linear_graph_bar_home);
			home_bar_trans = (ImageView)v.findViewById(R.id.linear_graph_bar_home_trans);
			away_bar = (ImageView)v.findViewById(R.id.linear_graph_bar_away);
			away_bar_trans = (ImageView)v.findViewById(R.id.linear_graph_bar_away_trans);
			
			// The coloured bar gets a weight equal to the value, and its transparent partner gets
			// the remainder up to max. With max 10 and homeValue 7 the weights are 7 and 3, so
			// with zero widths the bar takes seven tenths of the space the two share.
			weight_home = value.homeValue;
			weight_home_trans = value.max - value.homeValue;
			weight_away = value.awayValue;
			weight_away_trans = value.max - value.awayValue;
			
			home_value.setText(value.homeText);
			away_value.setText(value.awayText);
			
			// Only BOX_SCORE bars use this fixed dimension as their height; HEADLINE bars and both
			// transparent fillers wrap their content.
			int bar_height = (int)v.getContext().getResources().getDimension(R.dimen.box_score_graph_bar_width);			
			
			LinearLayout.LayoutParams params_a = new LinearLayout.LayoutParams(0, (type==Type.BOX_SCORE) ? bar_height : ViewGroup.LayoutParams.WRAP_CONTENT, weight_away);
			params_a.gravity = Gravity.CENTER_VERTICAL;
			away_bar.setLayoutParams(params_a);
			
			LinearLayout.LayoutParams params_h = new LinearLayout.LayoutParams(0, (type==Type.BOX_SCORE) ? bar_height : ViewGroup.LayoutParams.WRAP_CONTENT, weight_home);
			params_h.gravity = Gravity.CENTER_VERTICAL;
			home_bar.setLayoutParams(params_h);
			
			LinearLayout.LayoutParams params_a_t = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight_away_trans);
			params_a_t.gravity = Gravity.CENTER_VERTICAL;
			away_bar_trans.setLayoutParams(params_a_t);
			
			LinearLayout.LayoutParams params_h_t = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight_home_trans);
			params_h_t.gravity = Gravity.CENTER_VERTICAL;
			home_bar_trans.setLayoutParams(params_h_t);
			
			// Only the solid bars are coloured here; the fillers keep whatever background the
			// layout gives them.
			home_bar.setBackgroundColor(homeColor);
			away_bar.setBackgroundColor(awayColor);
			
			super.invalidate();
		}
	}
	
	/**
	 * Note the argument order, away first. With no value set, this only stores the colours.
	 */
	public void setColors(int away, int home)
	{
		this.awayColor = away;
		this.homeColor = home;
		
		populate();
	}
	
	/**
	 * Setting a value rebuilds the whole view, replacing every view reference taken from the
	 * previous inflate.
	 */
	public void setValue(HeadToHeadGraphStatValue v, Type type)
	{
		this.value = v;
		this.type = type;
		
		populate();
	}
	
	public enum Type
	{
		HEADLINE,
		BOX_SCORE;
	}
}
