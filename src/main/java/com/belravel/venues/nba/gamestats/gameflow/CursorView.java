package com.belravel.venues.nba.gamestats.gameflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.venues.nba.gamestats.gameflow.data.Point;

/**
 * Draws the vertical line in the game flow graph
 *
 */
public class CursorView extends View {
	private Paint cursorPaint;
	private Paint textPaint;
	private int mWidth;
	private int mHeight;
	/**
	 * mX, mY and xBound start at -1; populate reads xBound == -1 as "no width yet".
	 */
	private float mX = -1;
	private float mY = -1;
	private float xBound = -1;
	private static final int colorCursor = 0xFF000000;

	private Point mPoint;
	private static final int CARET_PADDING = 18;
	private static final int TEXT_PADDING = 10;
	private boolean left;
	private PointF leftPlayUpperLeftCorner;
	private PointF rightPlayUpperLeftCorner;

	private boolean still_loading;

	public CursorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CursorView(Context context) {
		this(context, (AttributeSet)null);
	}

    /**
     * Sets up paint objects for drawing line
     * @param context
     */
	private void init(Context context) {
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(3);
        cursorPaint.setColor(colorCursor);
        
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(FontService.primaryBold());
        textPaint.setStrokeWidth(1);
        textPaint.setColor(colorCursor);
        textPaint.setTextSize(18);
        populate();
    }

    /**
     * Sets still_loading to true if data not ready, false if data is accessible
     */
	private void populate() {
		// still_loading stays true until both a point and an xBound are set, in either order.
		// Called from init with neither set, so the first draw is blank.
		if(mPoint == null) {
			still_loading = true;
			invalidate();
			return;
		} else {
			if(xBound == -1) { 
				still_loading = true;
				invalidate();
				return;
			}
			still_loading = false;
			invalidate();
			return;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// This does not invalidate; mHeight is read at the next draw.
		this.mWidth = w;
		this.mHeight = h;
	}

    /**
     * Draws vertical line, depending on whether or not data is ready
     * @param canvas
     */
	@Override
	protected void onDraw(Canvas canvas) {
		DLog.v("Calling onDraw()");
		super.onDraw(canvas);
		
		/* don't actually render the cursor graphic if the data isn't set yet */
		if(still_loading) {
			DLog.v("Data not available, returning from OnDraw()");
			return;
		}

        final int circle_joint_size = 8;
		// x is a fraction of xBound: 0.5 with xBound 400 gives 200. y is inverted, so a share of
		// 0.75 with height 400 lands 100 from the top.
		this.mX = (float) (this.xBound * this.mPoint.x);
		this.mY = mHeight - (float)(mHeight * (mPoint.is_home?mPoint.h:mPoint.a));
        Canvas c = canvas;

		/* draw the line */
        c.drawLine(Math.min(this.mX, this.xBound), 0, Math.min(this.mX, this.xBound), mY-circle_joint_size, cursorPaint);

		/* and the little circle */
		c.drawCircle(Math.min(this.mX, this.xBound), this.mY, circle_joint_size, cursorPaint);

		/* continue the line below the circle */
        c.drawLine(Math.min(this.mX, this.xBound), mY+circle_joint_size, Math.min(this.mX, this.xBound), this.mHeight, cursorPaint);
	}

	/**
	 * Passing null puts the view back into the loading state.
	 */
	public void setCurrentPoint(Point newPoint) {
		this.mPoint = newPoint;
		this.populate();
		
	}
	
	public void setXBound(float xBound) {
		this.xBound = xBound;
		this.populate();
	}

}
