package com.belravel.common.android.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame holding one inflated layout that tells its listener whenever its size changes (used to
 * line up a table's primary column with the widest cell).
 */
public class SizeReportingView extends FrameLayout {

	public interface SizeReportListener {
		public void onSizeReported(SizeReportingView view, int width, int height);
	}

	private SizeReportListener listener;

	public SizeReportingView(Context context, int layout, SizeReportListener listener) {
		super(context);
		this.listener = listener;
		View.inflate(context, layout, this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			listener.onSizeReported(this, w, h);
		}
	}
}
