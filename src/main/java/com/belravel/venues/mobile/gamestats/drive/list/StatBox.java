package com.belravel.venues.mobile.gamestats.drive.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.venues.mobileapp.R;

/**
 * A box of up to four labelled stats under an optional title (layout stat_box).
 */
public class StatBox extends LinearLayout {

	private static final int[] TITLE_IDS = {R.id.stat_box_title_1, R.id.stat_box_title_2, R.id.stat_box_title_3, R.id.stat_box_title_4};
	private static final int[] VALUE_IDS = {R.id.stat_box_value_1, R.id.stat_box_value_2, R.id.stat_box_value_3, R.id.stat_box_value_4};
	
	private TextView title;
	
	public StatBox(Context context) {
		this(context, null);
	}
	
	public StatBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.stat_box, this);
		title = (TextView) findViewById(R.id.stat_box_title);
	}
	
	/**
	 * A null or empty title hides the title line.
	 */
	public void setTitle(String text) {
		boolean show = (text != null && text.length() > 0);
		title.setText(show ? text : "");
		title.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Sets slot index (0 to 3).
	 */
	public void setStat(int index, String label, String value) {
		((TextView) findViewById(TITLE_IDS[index])).setText(label);
		((TextView) findViewById(VALUE_IDS[index])).setText(value);
	}
}
