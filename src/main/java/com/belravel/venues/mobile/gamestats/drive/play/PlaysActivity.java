/*
 * Shows the plays of one drive as a list. The drive id from the launching intent keys the load,
 * and the loaded node becomes a PlaysData. populate turns that data into a header row, one row per
 * play and a closing stat box row. Tapping a play that has a replay opens camera selection for
 * that replay.
 */
package com.belravel.venues.mobile.gamestats.drive.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.venues.mobileapp.R;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaysActivity extends ListLoadingActivity<PlayRow> implements AdapterView.OnItemClickListener {
    public static final String EXTRA_AUTOREFRESH_ENABLED = "plays activity extra autorefresh enabled";
    public static final String EXTRA_DRIVE_ID = "plays activity extra drive id";
    public static final String EXTRA_STATS = "plays activity extra stats";

    private String driveId;
    private PlaysData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a drive id extra, an empty string becomes the loading id and the analytics minor
        // string, so neither is null.
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_DRIVE_ID))
            driveId = intent.getStringExtra(EXTRA_DRIVE_ID);
        else
            driveId = new String();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ArrayListAdapter<PlayRow> getAdapter() {
        return new PlaysActivityListAdapter(this);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_PLAYS;
    }

    @Override
    protected String getLoadingId() {
        return driveId;
    }

    @Override
    protected void loadWithNode(Node node) {
        data = new PlaysData(node);
    }

    @Override
    protected int getCannedLoadingId() {
        return 0;
    }

    @Override
    protected boolean loadRequired() {
        // True only while data is null; once a load has filled data, no further load is required.
        return !(data != null);
    }

    @Override
    protected void populate() {
        ArrayList<PlayRow> rows = new ArrayList<PlayRow>();

        rows.add(new PlayRow(PlayRow.Type.Header));

        for (Play play : data) {
            rows.add(new PlayRow(play));
        }
        // Stats takes yards, plays, time and firsts in that order; for example, data with 75
        // yards, 8 plays, 4:12 and 3 firsts yields a stat box row holding those values in the
        // matching fields.
        rows.add(new PlayRow(new Stats(data.yards, data.plays, data.time, data.firsts)));

        listAdapter.setItems(rows);
        list.invalidateViews();
    }

    @Override
    protected void populateTitlebar() {
        titlebar.setCenterTitle("Drive Summary");
        super.populateTitlebar();

    }

    @Override
    protected boolean usesRefreshButton() {
        return true;
    }

    @Override
    public boolean shouldAutoupdate() {
        return true;
    }

    /**
     * Serializable holder for the drive totals shown in the stat box row. The constructor
     * parameters run yards, plays, time, firsts, while the fields list firsts second.
     */
    public static class Stats implements Serializable {

        private static final long serialVersionUID = 1852356031151571379L;
        public String yards;
        public String firsts;
        public String plays;
        public String time;

        public Stats(String y, String p, String t, String f) {
            yards = y;
            firsts = f;
            plays = p;
            time = t;
        }
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gs_play;
    }

    @Override
    protected String getAnalyticsMinorString() {
        return driveId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter enables only play rows that have a replay, and Android sends no item clicks
        // for disabled rows, so pr.play is expected to be non-null here.
        PlayRow pr = (PlayRow) parent.getItemAtPosition(position);
        Play p = pr.play;
        if (p.has_replay) {
            Intent i = new Intent(this, CameraSelectionActivity.class);
            i.putExtra("Camera seelction extra replay id", p.replay_id);
            i.putExtra("Camera seelction extra replay title", p.description);
            super.startActivity(i);
        }
    }

}
