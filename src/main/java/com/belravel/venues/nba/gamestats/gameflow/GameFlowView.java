package com.belravel.venues.nba.gamestats.gameflow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.venues.nba.gamestats.gameflow.data.GameFlowData;
import com.belravel.venues.nba.gamestats.gameflow.data.Point;
import com.belravel.venues.nba.gamestats.gameflow.data.ScaleLine;
import com.belravel.venues.nba.gamestats.gameflow.data.Section;

/**
 * Provides a view that shows a horizontal timeline graph corresponding to a
 * series of plays of a game flow
 * 
 */
public class GameFlowView extends View {

	private int mWidth;
	private int mHeight;
	private int graphWidth;

    /* various colors as ints */
	private static final int colorScales = 0xFFe8e8e8;
	private int colorClient;
	private int colorOther;

	private static final int colorLabels = 0xFF666666;
	/**
	 * A low alpha over black gives a faint stripe on odd sections; even sections use 0, fully
	 * transparent.
	 */
	private static final int colorStripe = 0x0C000000;

	/**
	 * Pixels kept at the right for scale labels, so graphWidth is the view width minus 40: 480
	 * gives 440.
	 */
	public static final int labelWidth = 40;

	/* data for this invocation */
	public GameFlowData data;
	
	/* paths for each team */
	private Path pathHome;
	private Path pathAway;

	private CursorView cursorView;

    private Activity parentActivity;
    private boolean still_loading;

	public GameFlowView(Context context) {
		this(context, null);
	}

	public GameFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GameFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

    /**
     * Sets up the GameFlowView by creating empty paths for home and away team plots
     *
     * @param context
     */
	private void init(Context context) {
        this.pathHome = new Path();
        this.pathAway = new Path();

		// data is null here, so the view starts in the loading state.
		populate();
	}

	/**
	 * For setting which Activity will receive on touch events
	 * 
	 * @param a
	 */
	public void setParentActivity(Activity a) {
		this.parentActivity = a;
	}

	@Override
    public boolean onTouchEvent(MotionEvent e) {
        DLog.v("GAME FLOW VIEW onTouchEvent()");
        // Touches go to the activity; returning true keeps the rest of the gesture coming to this
        // view.
        if (parentActivity != null) {
            parentActivity.onTouchEvent(e);
        }
        return true;
    }

    /** Sets still_loading to true if data is not ready, false if data is accessible */
	private void populate() {
		// Paths are rebuilt whenever data or size changes; before sizing they are built against
		// zero dimensions.
		if (this.data == null) {
			/* drawing is contingent on this data, so don't draw anything */
			still_loading = true;
			invalidate();
			return;
		} else {
			/* this data is ready, no longer just making blanks */
			still_loading = false;

			/* everything is ready, go to it */
			traversePaths();

			/* and draw it */
			invalidate();
			return;
		}
	}

    /** 
     *  Traverse paths of each team (pathHome and pathAway) by iterating through
     *  data points. Draws lines between data points per team to plot flow of the game.
     */
	private void traversePaths() {
		/* rebuild both paths from scratch, starting at the bottom-left corner */
		this.pathHome.reset();
		this.pathAway.reset();
		// Both paths start at the bottom-left, so the first segment rises from the baseline.
		this.pathHome.moveTo(0, mHeight);
		this.pathAway.moveTo(0, mHeight);
		if (data.size() > 0) {
			for (Point p : data) {
				/* display on the graph coords */
				final float x = (float) ((graphWidth) * p.x);
				// y is inverted: 0.75 with height 400 gives 100. Values above 1 are clamped to the
				// top edge.
				final float yh = (float) Math.max(0, (mHeight) * (1 - p.h));
				final float ya = (float) Math.max(0, (mHeight) * (1 - p.a));

				/* connect each point to the previous one */
				this.pathHome.lineTo(x, yh);
				// moveTo to the same point starts a new contour, so each segment is stroked on its
				// own.
				this.pathHome.moveTo(x, yh);

				this.pathAway.lineTo(x, ya);
				this.pathAway.moveTo(x, ya);
			}
		}
	}

	/** Set dimensions of the mWidth and mHeight data members */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.mWidth = w;
		// Negative when the view is narrower than labelWidth.
		this.graphWidth = mWidth - labelWidth;
		this.mHeight = h;

		// traversePaths reads graphWidth and mHeight, so it must run after both are set.
		populate();

		/* notify the cursor of the new xBound */
		if (cursorView != null) {
			// Skipped when no cursor is attached yet.
			cursorView.setXBound(graphWidth);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(still_loading) {
			return;
		}
		
		Section section = null;
		Paint paint = new Paint();
		int lastX = 0;

		
		for (int i = 0; i < data.sections.size(); i++) {
            section = data.sections.get(i);

            ShapeDrawable s = new ShapeDrawable(new RectShape());
            int sectionColor = ((i % 2 == 0) ? 0 : colorStripe);
            s.getPaint().setColor(sectionColor);

            // Section bounds are fractions of graphWidth: 0.25 to 0.5 on 440 gives 110 to 220.
            int startX = (int) (section.start * graphWidth);
            lastX = (int) (section.end * graphWidth);
            s.setBounds(startX, 0, lastX, mHeight);
            s.draw(canvas);
		}

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1.0f);
		paint.setColor(colorScales);
		float y = 0;

		/*
		 * Draw a horizontal line for each scale line
		 */

		for (ScaleLine s : data.scaleLines) {
			y = (float) (mHeight * (1.0 - s.y));
			canvas.drawLine(0, y, graphWidth, y, paint);

		}

		/* draw section labels */
		paint.setColor(colorLabels);

		// Section labels are 14dp converted to pixels; the scale labels below use a raw 20 px.
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getContext().getResources().getDisplayMetrics());
		paint.setTextSize(textSize);
		paint.setTypeface(FontService.primaryBold());
		paint.setStyle(Paint.Style.FILL);
		float middle = 0;
		for (Section s : data.sections) {
			middle = (float) ((s.start + ((s.end - s.start) / 2.0)) * graphWidth);
			// The label is centered on the section midpoint, with its baseline 45 px from the top.
			canvas.drawText(s.label, middle - (paint.measureText(s.label) / 2.0f), 45, paint);
		}
		
		/* draw scale labels */
		paint.setColor(colorLabels);
		paint.setTextSize(20);
		paint.setTypeface(FontService.primaryBold());
		paint.setStyle(Paint.Style.FILL);
		for(ScaleLine s : data.scaleLines) {
			// The extra 6 px lowers the baseline toward the line; labels sit 3 px into the label
			// column.
			y = (float) (mHeight * (1 - s.y)) + 6; 
			canvas.drawText(s.label, graphWidth + 3, y, paint);
		}

		/* draw the team paths */
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
        // The home path takes the client color only when the client is home.
        paint.setColor(data.client_is_home ? colorClient : colorOther);
		canvas.drawPath(pathHome, paint);
        paint.setColor(data.client_is_home ? colorOther : colorClient);
		canvas.drawPath(pathAway, paint);
	}

	/**
	 * Setter for GameFlowData data member
	 * @param data
	 */
	public void setData(GameFlowData data) {
		this.data = data;
		populate();
	}

	/**
	 * Setter for CursorView data member
	 * @param v
	 */
	public void setCursor(CursorView v) {
		this.cursorView = v;
	}

	/**
	 * Assigns the input data to the client and other team colors
	 */
	public void setTeamColors(int client, int other) {
		// No invalidate here; the new colors appear on the next draw.
		this.colorClient = client;
		this.colorOther = other;
	}

	/**
	 * Gets the object's graphWidth data member which reps the graph width
	 * @return
	 */
	public int getPlottableWidth() {
		// 0 until the first onSizeChanged.
		return this.graphWidth;
	}

	/**
	 * Gets the object's mHeight data member which reps the graph height
	 * @return
	 */
	public int getPlottableHeight() {
		return this.mHeight;
	}

}
