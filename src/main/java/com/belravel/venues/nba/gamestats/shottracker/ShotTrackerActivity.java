/*
 * Shot chart tab for one game: loadWithNode parses the feed into ShotTrackerData, populateViews
 * builds the court chart and the team, period and player controls, and populate refills the player
 * list and the feed's stat table before calling showShots. showShots is the one place that applies
 * the filters: it counts made and attempted shots per team and for the chosen player within the
 * chosen period, and passes the shots that also pass the team and player filters to ChartView.
 * Taps on the team and period buttons and a choice in the spinner change showAway, showHome,
 * period and player and call showShots again. A reload keeps the chosen player only if that name
 * is still in the feed.
 */
package com.belravel.venues.nba.gamestats.shottracker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.belravel.common.android.util.TeamValue;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobileapp.R;
import com.belravel.venues.nba.gamestats.shottracker.data.ShotTrackerData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * NBA shot tracker tab (right): the game's shots on the court, made or missed, filtered by team,
 * period and player, with the filtered shooting per team (and player) and the feed's team stats.
 */
public class ShotTrackerActivity extends GameStatsActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Always entry 0 of the spinner, and position 0 means no player filter.
     */
    private static final String ALL_PLAYERS = "All Players";

    private ChartView chart;
    private View buttonAway, buttonHome;
    private View[] periodButtons;
    private Spinner playerSpinner;
    /**
     * Spinner entries: ALL_PLAYERS first, then each player name in the order of their first shot.
     */
    private ArrayList<String> players = new ArrayList<String>();

    /**
     * Both start on; with both off the chart is empty but the shooting counts are still filled in.
     */
    private boolean showAway = true, showHome = true;
    /** 0 shows every period; 1 to 4 a quarter; 5 every overtime. */
    private int period;
    /**
     * Null means every player.
     */
    private String player;

    @Override
    protected SegButtonPosition getPosition() {
        return SegButtonPosition.RIGHT;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_TRACKER;
    }

    @Override
    protected void loadWithNode(Node node) {
        dataTracker = new ShotTrackerData(node, gameId);
        super.loadWithNode(node);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.shot_tracker_activity);

        chart = new ChartView(this);
        ((ViewGroup) findViewById(R.id.st_shot_court)).addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        buttonAway = findViewById(R.id.st_button_team_away);
        buttonHome = findViewById(R.id.st_button_team_home);
        buttonAway.setOnClickListener(this);
        buttonHome.setOnClickListener(this);

        periodButtons = new View[] {
                findViewById(R.id.st_button_1st),
                findViewById(R.id.st_button_2nd),
                findViewById(R.id.st_button_3rd),
                findViewById(R.id.st_button_4th),
                findViewById(R.id.st_button_ot) };
        for (View b : periodButtons)
            b.setOnClickListener(this);

        playerSpinner = (Spinner) findViewById(R.id.filter_spinner);
    }

    @Override
    protected void populate() {
        format.formatTextView(this, R.id.st_button_team_away, dataTracker.awayTriCode);
        format.formatTextView(this, R.id.st_button_team_home, dataTracker.homeTriCode);

        players.clear();
        players.add(ALL_PLAYERS);
        for (ShotTrackerData.Shot s : dataTracker.shots) {
            // Shots with an empty player name and names already listed add no entry.
            if (s.player.length() > 0 && !players.contains(s.player))
                players.add(s.player);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, players);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        playerSpinner.setOnItemSelectedListener(null);
        playerSpinner.setAdapter(adapter);
        // A chosen player missing from the new feed gives indexOf -1, so index 0; the next line
        // then clears player back to null.
        int index = player == null ? 0 : Math.max(0, players.indexOf(player));
        playerSpinner.setSelection(index);
        player = index == 0 ? null : player;
        playerSpinner.setOnItemSelectedListener(this);

        // Team stats from the feed: the first three, away in row 1, home in row 2.
        format.formatTextView(this, R.id.tracker_table_team_row1, dataTracker.awayTriCode);
        format.formatTextView(this, R.id.tracker_table_team_row2, dataTracker.homeTriCode);
        int[][] cells = {
                { R.id.tracker_table_stat_row1_col1, R.id.tracker_table_stat_row1_col2, R.id.tracker_table_stat_row1_col3 },
                { R.id.tracker_table_stat_row2_col1, R.id.tracker_table_stat_row2_col2, R.id.tracker_table_stat_row2_col3 } };
        // With fewer than three stats in the feed, the remaining cells are set to empty text.
        for (int i = 0; i < 3; i++) {
            TeamValue v = i < dataTracker.stats.size() ? dataTracker.stats.get(i) : null;
            // A stat named "FG%" with away value 45 shows "FG% 45".
            format.formatTextView(this, cells[0][i], v == null ? "" : v.name + " " + v.away);
            format.formatTextView(this, cells[1][i], v == null ? "" : v.name + " " + v.home);
        }

        showShots();
    }

    private boolean inPeriod(int shotPeriod) {
        // Period 5 matches every shot past the fourth; a shot whose Period attribute is absent
        // reads 0 and shows only when period is 0.
        return period == 0 || shotPeriod == period || (period == 5 && shotPeriod > 4);
    }

    private void showShots() {
        buttonAway.setSelected(showAway);
        buttonHome.setSelected(showHome);
        for (int i = 0; i < periodButtons.length; i++)
            periodButtons[i].setSelected(period == i + 1);

        ArrayList<float[]> points = new ArrayList<float[]>();
        ArrayList<Integer> markers = new ArrayList<Integer>();
        // made, attempts for away, home and the chosen player
        int[] made = new int[3];
        int[] att = new int[3];
        for (ShotTrackerData.Shot s : dataTracker.shots) {
            if (!inPeriod(s.period))
                continue;
            // Counter index 0 is away, 1 is home, 2 the chosen player.
            int team = s.home ? 1 : 0;
            // Team totals follow only the period filter, not the team toggles or the player
            // choice.
            att[team]++;
            if (s.made)
                made[team]++;
            // A player's shots count in their team's totals as well as in index 2.
            boolean ofPlayer = player != null && player.equals(s.player);
            if (ofPlayer) {
                att[2]++;
                if (s.made)
                    made[2]++;
            }
            // A shot is plotted only if its team is toggled on and it matches the chosen player,
            // when one is chosen.
            if ((s.home ? showHome : showAway) && (player == null || ofPlayer)) {
                points.add(new float[] { s.x, s.y });
                markers.add(s.made ? R.drawable.tracker_make_mob : R.drawable.tracker_miss_mob);
            }
        }
        chart.setPoints(points, markers);

        format.formatTextView(this, R.id.st_table_away_team, dataTracker.awayTriCode);
        format.formatTextView(this, R.id.st_table_home_team, dataTracker.homeTriCode);
        setShooting(R.id.st_table_value_one_away, R.id.st_table_value_two_away, R.id.st_table_value_three_away, made[0], att[0]);
        setShooting(R.id.st_table_value_one_home, R.id.st_table_value_two_home, R.id.st_table_value_three_home, made[1], att[1]);
        // The player row is hidden when no one is chosen; its cells are still set, with zeros.
        format.setViewVisibility(this, R.id.st_table_player_row, player == null ? View.GONE : View.VISIBLE);
        format.formatTextView(this, R.id.st_table_player_name, player == null ? "" : player);
        setShooting(R.id.st_table_value_one_player, R.id.st_table_value_two_player, R.id.st_table_value_three_player, made[2], att[2]);
    }

    /**
     * Columns: made, attempted, percentage.
     */
    private void setShooting(int one, int two, int three, int made, int att) {
        format.formatTextView(this, one, String.valueOf(made));
        format.formatTextView(this, two, String.valueOf(att));
        // 7 made of 15 gives 700 / 15 = 46.7, shown as 47%; no attempts shows "-" instead of
        // computing 0/0.
        format.formatTextView(this, three, att == 0 ? "-" : Math.round(100f * made / att) + "%");
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until the feed has loaded, since showShots reads dataTracker.
        if (dataTracker != null) {
            if (v.equals(buttonAway)) {
                showAway = !showAway;
                showShots();
            } else if (v.equals(buttonHome)) {
                showHome = !showHome;
                showShots();
            }
            for (int i = 0; i < periodButtons.length; i++) {
                if (v.equals(periodButtons[i])) {
                    // A second tap on the chosen period shows the whole game again.
                    period = (period == i + 1) ? 0 : i + 1;
                    // Button 2 while period is 2 sets period back to 0; any other button selects
                    // its own period.
                    showShots();
                }
            }
        }
        // Runs for every tap, so the superclass's own buttons keep working.
        super.onClick(v);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the ALL_PLAYERS entry and clears the filter.
        player = position == 0 ? null : players.get(position);
        showShots();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gt_shottracker;
    }

    @Override
    protected String getAnalyticsMinorString() {
        return gameId;
    }

    /**
     * Draws one marker drawable per point over its parent's picture (court or rink); a point's x
     * and y run 0 to 100 across the view's width and height. Also used by the NHL ice tracker.
     */
    public static class ChartView extends View {

        private ArrayList<float[]> points = new ArrayList<float[]>();
        /**
         * Marker i is the drawable resource for point i, so both lists must be the same length.
         */
        private ArrayList<Integer> markers = new ArrayList<Integer>();
        /** Each marker drawable, looked up once; its bounds are set anew for every point. */
        private HashMap<Integer, Drawable> drawables = new HashMap<Integer, Drawable>();

        public ChartView(Context context) {
            super(context);
        }

        /**
         * The lists are kept by reference; showShots builds new ones on every call.
         */
        public void setPoints(ArrayList<float[]> points, ArrayList<Integer> markers) {
            this.points = points;
            this.markers = markers;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (int i = 0; i < points.size(); i++) {
                Drawable d = drawables.get(markers.get(i));
                if (d == null) {
                    // Looked up without a theme, and cached by resource id so the next draw reuses
                    // it.
                    d = getResources().getDrawable(markers.get(i), null);
                    drawables.put(markers.get(i), d);
                }
                // A drawable with no intrinsic size is drawn as a 12-pixel square.
                int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 12;
                int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 12;
                // x = 50 in a 600-pixel-wide view gives 300, the marker's centre.
                int x = Math.round(points.get(i)[0] * getWidth() / 100f);
                int y = Math.round(points.get(i)[1] * getHeight() / 100f);
                // The half sizes use integer division, so a 13-pixel marker gets bounds 12 pixels
                // wide.
                d.setBounds(x - w / 2, y - h / 2, x + w / 2, y + h / 2);
                d.draw(canvas);
            }
        }
    }
}
