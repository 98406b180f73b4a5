/*
 * Builds one dot ImageView per page and shows the dot at index selected with the highlighted
 * drawable. setNumberOfDots rebuilds the row and then reapplies the selection, so it must run
 * before setSelected can mark a dot.
 */
package com.belravel.venues.mobile.locator.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belravel.venues.mobileapp.R;

/**
 * A row of dots, one per page, with the current page's dot highlighted.
 */
public class PageControl extends LinearLayout
{
	private int selected;
	
	public PageControl(Context context)
	{
		this(context, null);
	}
	
	public PageControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}
	
	public void setNumberOfDots(int count)
	{
		removeAllViews();
		// The dot spacing is 3 dp turned into pixels. At density 2 that is 6 px on each side.
		int pad = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++)
		{
			ImageView dot = new ImageView(getContext());
			dot.setPadding(pad, 0, pad, 0);
			addView(dot);
		}
		// The selection is kept if it still fits. For example, selected 4 with 3 new dots falls
		// back to 0.
		setSelected(selected < count ? selected : 0);
	}
	
	public void setSelected(int index)
	{
		// An index outside 0..count-1 is stored but highlights no dot.
		selected = index;
		for (int i = 0; i < getChildCount(); i++)
		{
			((ImageView) getChildAt(i)).setImageResource(i == index ? R.drawable.secondary_bar_dot_sel : R.drawable.secondary_bar_dot);
		}
	}
}
