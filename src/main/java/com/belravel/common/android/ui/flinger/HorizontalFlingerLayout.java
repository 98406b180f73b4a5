/*
 * Shows one child at a time by marking every other child GONE, and moves between children on
 * horizontal flings. onInterceptTouchEvent takes over a gesture once it moves sideways past the
 * touch slop, then onTouchEvent feeds it to the GestureDetector, whose callbacks change the
 * selected index or report a tap as a click. The selected index is shared by all of these, and
 * every add or remove of a child clamps it and reports it to the FlingerListener.
 */
package com.belravel.common.android.ui.flinger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pages, one shown at a time: each child is a page; a horizontal fling (or swipe) shows the next or
 * the previous one, a tap is reported as a click of the flinger.
 */
public class HorizontalFlingerLayout extends FrameLayout {

	private FlingerListener listener;
	/**
	 * Index of the visible child, kept within 0 to count - 1; it stays 0 when there are no
	 * children.
	 */
	private int selected = 0;
	private final GestureDetector detector;
	private final int touchSlop;
	private float downX;
	private boolean dragging;

	public HorizontalFlingerLayout(Context context) {
		this(context, null);
	}

	public HorizontalFlingerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (listener != null) {
					listener.onFlingerClicked();
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Flings at least as vertical as horizontal turn no page, e.g. velocityX 300 with
				// velocityY -500.
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				// A negative velocityX (finger moving left) goes to the next child, and the clamp
				// keeps the last page from moving further.
				setSelectedChild(velocityX < 0 ? selected + 1 : selected - 1);
				return true;
			}
		});
	}

	public void setFlingerListener(FlingerListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the page at index (kept within the pages).
	 */
	public void setSelectedChild(int index) {
		int count = getChildCount();
		// With 3 children, index 5 becomes 2 and -1 becomes 0; with none, min gives -1 and max
		// gives 0.
		int clamped = Math.max(0, Math.min(index, count - 1));
		// This is taken before selected is overwritten, so the listener hears only real changes,
		// while showSelected runs every time.
		boolean changed = clamped != selected;
		selected = Math.max(0, clamped);
		showSelected();
		if (changed && listener != null) {
			listener.onSelectedChildChanged(selected);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		childrenChanged();
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		// Reset so the first page added afterwards is the one shown.
		selected = 0;
		childrenChanged();
	}

	@Override
	public void removeView(View view) {
		super.removeView(view);
		// selected is only clamped, not shifted, so removing an earlier child shows the child that
		// moves into that index.
		childrenChanged();
	}

	private void childrenChanged() {
		selected = Math.max(0, Math.min(selected, getChildCount() - 1));
		showSelected();
		if (listener != null) {
			listener.onChildCountChanged(getChildCount(), selected);
		}
	}

	private void showSelected() {
		for (int i = 0; i < getChildCount(); i++) {
			// GONE rather than INVISIBLE, so hidden pages take no space in the FrameLayout's
			// measuring.
			getChildAt(i).setVisibility(i == selected ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * A horizontal drag over the pages' own buttons still turns the page.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			dragging = false;
			// The down is fed to the detector here because the child gets the later events until
			// interception, and the detector needs the down to measure the fling.
			detector.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			break;
		}
		// Only sideways movement past the slop claims the gesture, so vertical drags and taps stay
		// with the pages' own views.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		// Returning true keeps the rest of the gesture coming here, including taps on areas no
		// child handles.
		return true;
	}
}
