/*
 * Shows a team's statistics screen. The team id comes from the starting Intent and is supplied to
 * the loading base class through getLoadingId. The loaded Node is parsed into StatisticsData.
 * populateViews sets the layout and finds the stats frame, then populate rebuilds that frame with
 * one optional heading and one StatsGroupView per section. Clicks on a player row start
 * PlayerActivity with that row's tag as the player id.
 */
package com.belravel.venues.mobile.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.player.fragment.StatsGroupView;
import com.belravel.venues.mobile.statistics.data.StatisticsData;
import com.belravel.venues.mobile.statistics.data.StatisticsSection;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;
import com.belravel.venues.mobileapp.R;

public class TeamStatisticsActivity extends LoadingActivity {

    /**
     * Intent extra key under which callers pass the team id.
     */
    public static final String EXTRA_TEAM_ID = "team stats activity extra team id";

	StatisticsData data;
	private View rootView;
    private LinearLayout statsFrame;

    private String teamId;

    @Override
    protected void onCreate(Bundle savedInstanceState){

        // The id is read before the base class's onCreate runs, so teamId is already set during
        // it.
        teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);

        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_ROSTER;
	}

	@Override
	protected String getLoadingId() {
		// A missing id becomes an empty string rather than null.
		return teamId == null ? "" : teamId;
	}

	@Override
	protected void loadWithNode(Node node) {
		DLog.v("Calling loadwithnode in RosterActivity");
		data = new StatisticsData(node);
	}

	@Override
	protected boolean loadRequired() {
		// A load is needed only while no data has been parsed yet.
		return data == null;
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth("STATISTICS", Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.team_statistics_activity);
		rootView = findViewById(R.id.root);
		statsFrame = (LinearLayout) rootView.findViewById(R.id.stats_frame);
	}

	@Override
	protected void populate() {
        // The frame is cleared first so that calling populate again does not stack duplicate
        // sections.
        statsFrame.removeAllViews();

        for(StatisticsSection section : data.sections) {

            // A heading view is added only for a non-null, non-empty heading. Sections without one
            // show just their stats group.
            if(section.heading != null && !"".equals(section.heading)) {
                View v = inflate.inflate(R.layout.header_in_page, null);
                ((TextView)v.findViewById(R.id.header_in_page_text)).setText(section.heading);
                // getDimension returns a float, and the cast truncates it to whole pixels for the
                // bottom padding.
                v.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.activity_content_margin));
                statsFrame.addView(v);
            }

            StatsGroupView view = new StatsGroupView(this);
            // This activity is the row listener, so row taps arrive in onClick below.
            view.setRowClickListener(this);
            view.setData(StatsGroupStatRow.StatType.NUMBER_POS, section, section.players, true, true);

            statsFrame.addView(view);
        }
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_roster;
	}

    @Override
    public void onClick(View v) {
        DLog.v("Team stats on click");
        // Only stat rows start the player screen. If a row has no StatRow tag, no activity is
        // started. super.onClick runs for every click.
        if(v instanceof StatsGroupStatRow) {
            StatsGroupStatRow row = (StatsGroupStatRow) v;
            StatsGroupView.StatRow r = (StatsGroupView.StatRow) row.getTag();
            Intent i = new Intent(this, PlayerActivity.class);
            if(r != null) {
                // The player id travels under this literal key, so the receiving activity has to
                // read the same key to get it.
                i.putExtra("Player activity extra player id", r.tag);
                startActivity(i);
            }
        }
        super.onClick(v);
    }
}
