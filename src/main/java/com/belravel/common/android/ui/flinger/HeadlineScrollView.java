package com.belravel.common.android.ui.flinger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal pager over one wide child that holds the pages side by side, each as wide as this
 * view. A swipe scrolls freely; on release it settles on the nearest page (or the next one in the
 * direction of a quick swipe). Every scroll step is reported to the ScrollUpdateListener.
 */
public class HeadlineScrollView extends HorizontalScrollView {

	public interface ScrollUpdateListener {
		/**
		 * x, y: the new scroll offset; dx, dy: the change since the last report.
		 */
		public void onScrollUpdate(int x, int y, float dx, float dy);
	}

	private ScrollUpdateListener listener;
	private int pages = 1;
	private int page = 0;
	private float downX;

	public HeadlineScrollView(Context context) {
		super(context);
		init();
	}

	public HeadlineScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HeadlineScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setHorizontalScrollBarEnabled(false);
	}

	public void setScrollUpdateListener(ScrollUpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the number of pages and jumps (without animation) to the start page.
	 */
	public void reset(int pages, final int start) {
		this.pages = Math.max(1, pages);
		this.page = clamp(start);
		post(new Runnable() {
			public void run() {
				scrollTo(page * pageWidth(), 0);
			}
		});
	}

	/**
	 * Scrolls smoothly to the page at index (kept within the pages).
	 */
	public void snapToChild(int index) {
		page = clamp(index);
		smoothScrollTo(page * pageWidth(), 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			super.onTouchEvent(ev);
			int width = pageWidth();
			int target = Math.round((float) getScrollX() / width);
			float moved = ev.getX() - downX;
			// A quick swipe of a fifth of a page turns the page even before its middle.
			if (target == page && Math.abs(moved) > width / 5) {
				target = moved < 0 ? page + 1 : page - 1;
			}
			snapToChild(target);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void fling(int velocityX) {
		// Paging replaces the free fling.
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollUpdate(l, t, l - oldl, t - oldt);
		}
	}

	private int pageWidth() {
		int width = getWidth();
		return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
	}

	private int clamp(int index) {
		return Math.max(0, Math.min(index, pages - 1));
	}
}
