package com.belravel.venues.nba.gamestats.gameflow;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;
import com.belravel.venues.nba.gamestats.gameflow.data.GameFlowData;
import com.belravel.venues.nba.gamestats.gameflow.data.Point;

/**
 * Activity that displays a graph representing the general flow of the current
 * game.
 * 
 * <p>
 * Stores private instance variables for needed color scheme, current point in
 * game flow graph being displayed, and NBA specific game flow data. Also stores
 * information about the display, GUI elements, and gesture detector.
 * 
 */
public class GameFlowActivity extends LoadingActivity {

	public static final String EXTRA_GAME_ID = "game flow activity game id";
	public static final String RETAIN_CONFIG_DATA_KEY = "game flow activity save flow data orientation change";
	public static final String RETAIN_CONFIG_CURRENT_POS_KEY = "game flow activity save play bubble position";

	private GameFlowData dataFlow;
	private Point currentPoint;
	private String gameId;

	/* various color as ints */
	private int colorClient;
	private int colorOther;

	private GameFlowView flowView;
	private CursorView cursorView;
	private View detailView;
	private View scoreView;
	private View rootView;

	private GestureDetector detector;
	private HorizontalDragListener drag_listener;

	 /* (non-Javadoc)
     * @see com.belravel.common.android.loading.LoadingActivity#onCreate(android.os.Bundle)
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so getLoadingId already has the id if the base class loads
		// during its own onCreate.
		gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_FLOW;
	}

	@Override
	protected String getLoadingId() {
		return gameId;
	}

	/**
	 * Makes a GameFlowData instance from xml Node
	 * @param node
	 */
	@Override
	protected void loadWithNode(Node node) {
		dataFlow = new GameFlowData(node);
	}

	@Override
	protected boolean loadRequired() {
		// A load is needed only while no GameFlowData is held.
		return (dataFlow == null);
	}

	@Override
	protected boolean shouldRefreshOnResume() {
		// Data is kept across resume; only the refresh button reloads.
		return false;
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}
	
	/**
	 * Populates the titlebar if there is one
	 */
	@Override
	protected void populateTitlebar() {
	    // The layout may have no titlebar, so the base call is skipped then.
	    if (this.titlebar!=null) {
	        super.populateTitlebar();
	    }
	}

	/** Sets up scoreboard, drag listener objects, and other UI elements */
	@Override
	protected void populateViews() {
		/* set the layout file */
		this.setContentView(R.layout.game_flow_activity);

		rootView = this.findViewById(R.id.root);
		// Hidden until populate finishes, so half-filled views and the initial black colors never
		// show.
		rootView.setVisibility(View.INVISIBLE);

		/* set the main game flow view */
		flowView = (GameFlowView) this.findViewById(R.id.game_flow_view);
		// Both views get the same square size so cursor coordinates match graph coordinates.
		flowView.setLayoutParams(new RelativeLayout.LayoutParams(
				Config.DISPLAY_WIDTH, Config.DISPLAY_WIDTH));
		flowView.setParentActivity(this);

		/* and the cursor view, resize */
		cursorView = (CursorView) this.findViewById(R.id.game_flow_cursor_view);
		cursorView.setLayoutParams(new RelativeLayout.LayoutParams(
				Config.DISPLAY_WIDTH, Config.DISPLAY_WIDTH));
		// The flow view keeps the cursor so its onSizeChanged can push the new graph width as
		// xBound.
		flowView.setCursor(cursorView);

		/* grab the scoreboard view */
		scoreView = this.findViewById(R.id.game_flow_score_view);

		/* grab the detail view */
		detailView = this.findViewById(R.id.game_flow_detail_view);

		/* start with black on black (yes, it's the apocalypse) */
		colorClient = 0xFF000000;
		colorOther = 0xFF000000;

		// detects drags and taps across the graph
		drag_listener = new HorizontalDragListener();
		detector = new GestureDetector(this, drag_listener);
		// With long press off, a held finger keeps producing scroll events instead of a long
		// press.
		detector.setIsLongpressEnabled(false);
	}

	/**
	 * Populates all GUI elements
	 */
	@Override
	protected void populate() {
	    if (titlebar!=null) {
	        // populate requires dataFlow and its latest point to be non-null.
	        titlebar.setCenterTitleAndWidth(dataFlow.title, Titlebar.LABEL_WIDTH_ONE_BUTTON) ;
	    }
		/* grab the id of the client for coloring */
		final boolean home_client = dataFlow.client_is_home;
		
		/* and the latest point for colors */
		final Point p = dataFlow.getLatestPoint();
		// The client color follows whichever side, home or away, the client is on.
		colorClient = LogoFactory.primaryColorIntForTriCode(home_client?p.home_team:p.away_team);
		colorOther = LogoFactory.primaryColorIntForTriCode(home_client?p.away_team:p.home_team);
		flowView.setTeamColors(colorClient, colorOther);
		
		/* give the flow view its data */
		flowView.setData(this.dataFlow);
		
		/* and the cursor its xBound */
		cursorView.setXBound(flowView.getPlottableWidth());
		
		/* if not specified, just set the current point to the latest point */
		if(currentPoint == null) {
			// A null currentPoint means "latest"; a point picked by dragging survives a
			// repopulate.
			currentPoint = dataFlow.getLatestPoint();
		}
		
		/* and there it is ... */
		cursorView.setCurrentPoint(currentPoint);
		
		/* populate the scoreblock */
		populateScoreView(scoreView, dataFlow, currentPoint);

		/* and the details underneath */
		populateDetailView(detailView, currentPoint);
		
		/* we're done, set visible */
		rootView.setVisibility(View.VISIBLE);
	}

    /**
     * Fill in the scoreview
     * @param score
     * @param data
     * @param current
     */
	private void populateScoreView(View score, GameFlowData data, Point current) {
		// Null data or a null current point only skips the fields that depend on it.
		if(score == null) {
			/* quick exit for null views */
			return;
		}
		
		/* for the overall scores ... */
		if(data != null) {
			format.formatTextView(score, R.id.game_flow_score_home_team, data.home_team);
			format.formatTextView(score, R.id.game_flow_score_away_team, data.away_team);
			format.formatTextView(score, R.id.game_flow_score_total_away, data.away_score);
			format.formatTextView(score, R.id.game_flow_score_total_home, data.home_score);
			final Point p = data.getLatestPoint();
			// The total line always shows the time of the latest point, not the selected one.
			format.formatTextView(score, R.id.game_flow_score_total_line, p.time);
			
		}
		
		/* and the current point */
		if(current != null) {
			format.formatTextView(score, R.id.game_flow_score_current_line, current.time);
			format.formatTextView(score, R.id.game_flow_score_current_home, current.home_score);
			format.formatTextView(score, R.id.game_flow_score_current_away, current.away_score);
		}
		
		return;
	}

    /**
     * Fill in the detail view
     * @param detail
     * @param current
     */
	private void populateDetailView(View detail, Point current) {
		if(detailView == null) {
			return;		
		}
		
		/* for the current point ... */
		if(current != null) {
			/* both lines */
			format.formatTextView(detail, R.id.game_flow_detail_line_1, current.line1);
			format.formatTextView(detail, R.id.game_flow_detail_line_2, current.line2);
			
			/* and make sure it's visible */
			detail.setVisibility(View.VISIBLE);
		} else {
			/* otherwise, hidden */
			detail.setVisibility(View.INVISIBLE);
		}
		
		return;
	}

	@Override
	/* 
	 * Always returns true
	 */
	public boolean onTouchEvent(MotionEvent e) {
		DLog.v("Activity On Touch Event");
		// The event is always consumed; an ACTION_UP the detector ignores is only logged.
		if(!this.detector.onTouchEvent(e)) {
			if(e.getAction() == MotionEvent.ACTION_UP) {
				DLog.v("DLog.v(onTouchEvent() caught Action Up");
        	}
        }
		return true;
    }
	
	/**
	 * Looks through data to find closest corresponding point
	 * @param f
	 * @return
	 */
	private Point findClosestPoint(float f) {
		return dataFlow.getClosestPoint(f);
    }

	/**
	 * Maps horizontal touch positions on the graph to the nearest data point; both handlers always
	 * consume the gesture.
	 */
	private class HorizontalDragListener extends
			GestureDetector.SimpleOnGestureListener {

        /**
         * Updates new point to be data corresponding to given xvalue of mouse
         */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float x, float y) {
			DLog.v("onScroll() detected : e1: " + e1.getAction() + " e2: " + e2.getAction() + " e2 x: " + e2.getX() + " x: " + x + " y: " + y);
			
			// ensure the cursor view is visible
			if(cursorView.getVisibility() == View.INVISIBLE) {
				cursorView.setVisibility(View.VISIBLE);
			}
			 
			// x position as a fraction of the plottable width
			float xval = (e2.getX()) / flowView.getPlottableWidth();

			final Point p = findClosestPoint(xval);
			
			if(dataFlow != null) {
				// if this is the last item, make it the main scoreboard update
				if(dataFlow.isLatestPoint(p)) {
					// Storing null for the latest point lets a repopulate follow the newest data.
					currentPoint = null;
				} else {
					currentPoint = p;
				}
			}
			
			// set this currentPoint as current in the cursorview
			cursorView.setCurrentPoint(p);
			
			// and update the scoreboard / details display
			populateScoreView(scoreView, dataFlow, p);
			populateDetailView(detailView, p);
			return true;
		}

        /**
         * Sets new point to be the point that corresponds to the given xvalue of the mouse click.
         */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			DLog.v("single tap up: x: " + e.getX() + " y: " + e.getY());
			// A tap moves the cursor and currentPoint but does not refresh the score or detail
			// views.
			float xval = (e.getX()) / flowView.getPlottableWidth();

            final Point p = findClosestPoint(xval);

            if(dataFlow != null) {
                // if this is the last item, make it the main scoreboard update
                if(dataFlow.isLatestPoint(p)) {
                    currentPoint = null;
                } else {
                    currentPoint = p;
                }
			}
			
			cursorView.setCurrentPoint(p);
			
			return true;
		}

	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gt_game_flow;
	}

	@Override
	protected String getAnalyticsMinorString() {
		// Analytics are keyed by the same game id used for loading.
		return this.gameId;
	}

}
