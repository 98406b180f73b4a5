/*
 * Draws one game's rink events as markers on a chart, filtered by event type, team and period. It
 * also shows each team's count for that filter and a table of every count by period. loadWithNode
 * parses the node into IcetrackerData, and populateViews builds the views and makes this activity
 * the click listener of every filter button. populate fills the table, hides the overtime column
 * and button when no overtime event exists, then draws. The filter fields showAway, showHome,
 * period and type are shared: onClick changes them and showEvents reads them to redraw the chart
 * and counters.
 */
package com.belravel.venues.nhl.icetracker;

import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobileapp.R;
import com.belravel.venues.nba.gamestats.shottracker.ShotTrackerActivity;
import com.belravel.venues.nhl.icetracker.data.IcetrackerData;

import java.util.ArrayList;

/**
 * NHL ice tracker tab (right): the game's shots, hits or penalties on the rink, filtered by team
 * and period, with the counts per team for the filter and a table of every count by period.
 */
public class IcetrackerActivity extends GameStatsActivity {

    /**
     * Row 0 is the away team and row 1 the home team; columns are periods 1, 2, 3 and overtime,
     * indexed as [team][period - 1], so with PERIOD_OT at 4 the overtime cell is column 3.
     */
    private static final int[][] TABLE_SHOTS = {
            { R.id.icetracker_table_shots_1_away, R.id.icetracker_table_shots_2_away, R.id.icetracker_table_shots_3_away, R.id.icetracker_table_shots_ot_away },
            { R.id.icetracker_table_shots_1_home, R.id.icetracker_table_shots_2_home, R.id.icetracker_table_shots_3_home, R.id.icetracker_table_shots_ot_home } };
    /**
     * Same [team][period - 1] layout as TABLE_SHOTS, for hits.
     */
    private static final int[][] TABLE_HITS = {
            { R.id.icetracker_table_hits_1_away, R.id.icetracker_table_hits_2_away, R.id.icetracker_table_hits_3_away, R.id.icetracker_table_hits_ot_away },
            { R.id.icetracker_table_hits_1_home, R.id.icetracker_table_hits_2_home, R.id.icetracker_table_hits_3_home, R.id.icetracker_table_hits_ot_home } };
    private static final int[][] TABLE_PENALTIES = {
            { R.id.icetracker_table_penalties_1_away, R.id.icetracker_table_penalties_2_away, R.id.icetracker_table_penalties_3_away, R.id.icetracker_table_penalties_ot_away },
            { R.id.icetracker_table_penalties_1_home, R.id.icetracker_table_penalties_2_home, R.id.icetracker_table_penalties_3_home, R.id.icetracker_table_penalties_ot_home } };

    /**
     * Gets the list of points and the parallel list of marker drawables in showEvents.
     */
    private ShotTrackerActivity.ChartView rink;
    private View buttonAway, buttonHome;
    /**
     * Index i selects period i + 1, so index 3 is the overtime button that populate may hide.
     */
    private View[] periodButtons;
    private View[] typeButtons;

    /**
     * These two fields only decide which markers are drawn; the per-team counters ignore them.
     */
    private boolean showAway = true, showHome = true;
    /** 0 shows every period, else 1, 2, 3 or IcetrackerData.PERIOD_OT. */
    private int period;
    /**
     * Its ordinal is also the index of the selected entry in typeButtons.
     */
    private IcetrackerData.Type type = IcetrackerData.Type.SHOT;

    @Override
    protected SegButtonPosition getPosition() {
        return SegButtonPosition.RIGHT;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_ICETRACKER;
    }

    @Override
    protected void loadWithNode(Node node) {
        // onClick ignores filter taps while dataIce is null, so the filter buttons only take
        // effect once this assignment has run.
        dataIce = new IcetrackerData(node, gameId);
        super.loadWithNode(node);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.icetracker_activity);

        // The chart view is built in code and fills the layout's placeholder container.
        rink = new ShotTrackerActivity.ChartView(this);
        ((ViewGroup) findViewById(R.id.icetracker_rink)).addView(rink, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        buttonAway = findViewById(R.id.icetracker_button_away);
        buttonHome = findViewById(R.id.icetracker_button_home);
        periodButtons = new View[] {
                findViewById(R.id.icetracker_button_first),
                findViewById(R.id.icetracker_button_second),
                findViewById(R.id.icetracker_button_third),
                findViewById(R.id.icetracker_button_ot) };
        // In the order of IcetrackerData.Type: SHOT, HIT, PENALTY.
        typeButtons = new View[] {
                findViewById(R.id.icetracker_button_shots),
                findViewById(R.id.icetracker_button_hits),
                findViewById(R.id.icetracker_button_penalties) };

        // The single listener tells the buttons apart in onClick by comparing the tapped view with
        // these stored references.
        buttonAway.setOnClickListener(this);
        buttonHome.setOnClickListener(this);
        for (View b : periodButtons)
            b.setOnClickListener(this);
        for (View b : typeButtons)
            b.setOnClickListener(this);
    }

    @Override
    protected void populate() {
        format.formatTextView(this, R.id.icetracker_button_away, dataIce.awayTriCode);
        format.formatTextView(this, R.id.icetracker_button_home, dataIce.homeTriCode);
        format.formatTextView(this, R.id.icetracker_counter_team_away, dataIce.awayTriCode);
        format.formatTextView(this, R.id.icetracker_counter_team_home, dataIce.homeTriCode);

        // Becomes true when any event of any type, for either team, falls in PERIOD_OT.
        boolean overtime = false;
        for (int team = 0; team < 2; team++) {
            // p runs from 1 to PERIOD_OT, which gives column indexes 0 to 3.
            for (int p = 1; p <= IcetrackerData.PERIOD_OT; p++) {
                boolean home = team == 1;
                int shots = dataIce.count(IcetrackerData.Type.SHOT, home, p);
                int hits = dataIce.count(IcetrackerData.Type.HIT, home, p);
                int penalties = dataIce.count(IcetrackerData.Type.PENALTY, home, p);
                format.formatTextView(this, TABLE_SHOTS[team][p - 1], String.valueOf(shots));
                format.formatTextView(this, TABLE_HITS[team][p - 1], String.valueOf(hits));
                format.formatTextView(this, TABLE_PENALTIES[team][p - 1], String.valueOf(penalties));
                // Example: if the only overtime event is one home hit, then at p = 4 hits is 1,
                // the sum is 1 and the overtime column is shown.
                if (p == IcetrackerData.PERIOD_OT && shots + hits + penalties > 0)
                    overtime = true;
            }
        }
        // The overtime column and button show only when there was overtime play.
        int otVisibility = overtime ? View.VISIBLE : View.GONE;
        format.setViewVisibility(this, R.id.icetracker_table_header_ot, otVisibility);
        for (int team = 0; team < 2; team++) {
            format.setViewVisibility(this, TABLE_SHOTS[team][3], otVisibility);
            format.setViewVisibility(this, TABLE_HITS[team][3], otVisibility);
            format.setViewVisibility(this, TABLE_PENALTIES[team][3], otVisibility);
        }
        // The overtime period button follows the same visibility as the overtime column.
        periodButtons[3].setVisibility(otVisibility);

        // Draws the chart with the current filters and sets the selected state of the buttons.
        showEvents();
    }

    private void showEvents() {
        buttonAway.setSelected(showAway);
        buttonHome.setSelected(showHome);
        // A button is selected only when period equals i + 1, so with period 0 (whole game) none
        // is selected.
        for (int i = 0; i < periodButtons.length; i++)
            periodButtons[i].setSelected(period == i + 1);
        for (int i = 0; i < typeButtons.length; i++)
            typeButtons[i].setSelected(type.ordinal() == i);

        // Every point drawn in one pass shares this single marker, because only one type is shown
        // at a time.
        int marker = type == IcetrackerData.Type.SHOT ? R.drawable.tracker_shot_mob
                : type == IcetrackerData.Type.HIT ? R.drawable.tracker_make_mob : R.drawable.tracker_foul;
        ArrayList<float[]> points = new ArrayList<float[]>();
        ArrayList<Integer> markers = new ArrayList<Integer>();
        // These count every event that passes the type and period filters, including events of a
        // team whose markers are hidden.
        int away = 0, home = 0;
        for (IcetrackerData.IceEvent e : dataIce.events) {
            // When period is 0, every period passes this test, overtime included.
            if (e.type != type || (period != 0 && e.period != period))
                continue;
            if (e.home)
                home++;
            else
                away++;
            // points and markers grow together, so index k of each list describes the same marker.
            if (e.home ? showHome : showAway) {
                points.add(new float[] { e.x, e.y });
                markers.add(marker);
            }
        }
        rink.setPoints(points, markers);

        String label = type == IcetrackerData.Type.SHOT ? "SHOTS" : type == IcetrackerData.Type.HIT ? "HITS" : "PENALTIES";
        format.formatTextView(this, R.id.icetracker_counter_selection_away, label);
        format.formatTextView(this, R.id.icetracker_counter_selection_home, label);
        format.formatTextView(this, R.id.icetracker_counter_count_away, String.valueOf(away));
        format.formatTextView(this, R.id.icetracker_counter_count_home, String.valueOf(home));
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before the data is parsed change no filter but still reach
        // super.onClick.
        if (dataIce != null) {
            // changed is cleared only when the view is not a team button; the period and type
            // loops set it back on a match.
            boolean changed = true;
            if (v.equals(buttonAway))
                showAway = !showAway;
            else if (v.equals(buttonHome))
                showHome = !showHome;
            else
                changed = false;
            for (int i = 0; i < periodButtons.length; i++) {
                if (v.equals(periodButtons[i])) {
                    // A second tap on the chosen period shows the whole game again.
                    period = (period == i + 1) ? 0 : i + 1;
                    changed = true;
                }
            }
            for (int i = 0; i < typeButtons.length; i++) {
                if (v.equals(typeButtons[i])) {
                    // Indexing values() by button position depends on the button order matching
                    // the enum order.
                    type = IcetrackerData.Type.values()[i];
                    changed = true;
                }
            }
            // Views other than the filter buttons leave changed false and are handled only by the
            // superclass.
            if (changed)
                showEvents();
        }
        // Runs for every tap, including the filter buttons and taps made before data exists.
        super.onClick(v);
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gt_ice;
    }

    @Override
    protected String getAnalyticsMinorString() {
        // The game id serves as the analytics minor value, so each game's view is recorded under
        // its own id.
        return gameId;
    }
}
