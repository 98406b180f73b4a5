/*
 * A ScrollView that shows an optional edge image whenever its content is scrolled away from the
 * top and hides it at the top. setEdgeImage must be called for this toggling to happen. Until
 * then, scroll changes only log.
 */
package com.belravel.venues.mobile.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.belravel.common.android.util.DLog;

public class HeadlineVerticalScrollView extends ScrollView {
	
	private ImageView edgeView;

	public HeadlineVerticalScrollView(Context context) {
		super(context);
	}

	public HeadlineVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeadlineVerticalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setEdgeImage(ImageView img) {
		this.edgeView = img;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		DLog.v("Scrill change: "+t);
		if(edgeView!=null) {
			
			// t is the new vertical offset. At 0 (the top) the image is hidden, and any other
			// offset shows it, so scrolling back to the top hides it again.
			if (t==0) {
				edgeView.setVisibility(View.INVISIBLE);
			}
			else {
				edgeView.setVisibility(View.VISIBLE);
			}
		}
		else {
			DLog.v("Edge View is null");
		}
	}

}
