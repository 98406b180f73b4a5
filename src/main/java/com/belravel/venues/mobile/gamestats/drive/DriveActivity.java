/*
 * Shows an NFL game's drives, grouped by quarter, in one list and opens a drive's plays on tap.
 * The parsed node becomes a DriveStatsData, and populate flattens its quarters into a mixed row
 * list of quarter labels and drives. DriveAdapter picks one of three row layouts by each row's
 * class. Only drive rows are enabled and only they react to taps, passing the drive's id to
 * PlaysActivity.
 */
package com.belravel.venues.mobile.gamestats.drive;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.drive.data.DriveStatsData;
import com.belravel.venues.mobile.gamestats.drive.list.StatBox;
import com.belravel.venues.mobile.gamestats.drive.play.PlaysActivity;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;

/**
 * NFL drives tab (center): the game's drives by quarter. A drive shows its team, time, start and
 * end, result, final play, an arrow (or the score it ended with) pointing the way the team drove,
 * and its totals. Tapping a drive opens its plays.
 */
public class DriveActivity extends GameStatsActivity implements AdapterView.OnItemClickListener {

    private ListView list;
    private DriveAdapter adapter;

    @Override
    protected SegButtonPosition getPosition() {
        return SegButtonPosition.CENTER;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_DRIVE;
    }

    @Override
    protected void loadWithNode(Node node) {
        // dataDrive is filled before the superclass gets the node, since populate reads it.
        dataDrive = new DriveStatsData(node, gameId);
        super.loadWithNode(node);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.list_loading_activity);
        list = (ListView) findViewById(R.id.list);
        adapter = new DriveAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void populate() {
        // Each quarter adds its label and then its drives; for example, quarter "1st" with 3
        // drives and quarter "2nd" with none give "1st", three Drives, "2nd".
        ArrayList<Object> rows = new ArrayList<Object>();
        for (DriveStatsData.Quarter quarter : dataDrive.quarters) {
            rows.add(quarter.label);
            rows.addAll(quarter);
        }
        // The lone null row appears only when there are no quarters at all; a quarter with no
        // drives still shows its label.
        if (rows.isEmpty())
            rows.add(null);
        adapter.setItems(rows);
        list.invalidateViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object row = parent.getItemAtPosition(position);
        // Label and no-drives rows are disabled in the adapter, and this check also keeps them
        // from opening the plays screen.
        if (row instanceof DriveStatsData.Drive) {
            Intent i = new Intent(this, PlaysActivity.class);
            // Only the drive's id is sent; PlaysActivity gets nothing else from this screen.
            i.putExtra(PlaysActivity.EXTRA_DRIVE_ID, ((DriveStatsData.Drive) row).id);
            super.startActivity(i);
        }
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gs_drive;
    }

    @Override
    protected String getAnalyticsMinorString() {
        // Analytics for this tab carry the game's id as the minor string.
        return gameId;
    }

    /**
     * Rows are a quarter label (String), a Drive, or null for "no drives".
     */
    private static class DriveAdapter extends ArrayListAdapter<Object> {

        private static final int TYPE_QUARTER = 0;
        private static final int TYPE_DRIVE = 1;
        private static final int TYPE_NONE = 2;

        DriveAdapter(Context c) {
            super(c);
        }

        @Override
        public int getItemViewType(Object row) {
            // Strings are quarter labels and Drives are drives; anything else, including the null
            // row, maps to the no-drives type.
            return row instanceof String ? TYPE_QUARTER : row instanceof DriveStatsData.Drive ? TYPE_DRIVE : TYPE_NONE;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns, which is three
            // here.
            return 3;
        }

        @Override
        public boolean isEnabled(Object row) {
            return row instanceof DriveStatsData.Drive;
        }

        @Override
        protected View getView(View convertView, Object row, int position) {
            // Each case inflates its layout only when there is no view to reuse, then binds the
            // row; the no-drives row has nothing to bind.
            switch (getItemViewType(row)) {
                case TYPE_QUARTER:
                    if (convertView == null)
                        convertView = inflate.inflate(R.layout.drive_activity_list_quarter, null);
                    format.formatTextView(convertView, R.id.drive_activity_list_quarter_label, (String) row);
                    break;
                case TYPE_DRIVE:
                    if (convertView == null)
                        convertView = inflate.inflate(R.layout.drive_activity_list_drive, null);
                    bindDrive(convertView, (DriveStatsData.Drive) row);
                    break;
                default:
                    if (convertView == null)
                        convertView = inflate.inflate(R.layout.drive_row_no_drives, null);
                    break;
            }
            return convertView;
        }

        private void bindDrive(View v, DriveStatsData.Drive drive) {
            format.formatTextView(v, R.id.drive_activity_list_drive_team, drive.team);
            format.formatTextView(v, R.id.drive_activity_list_drive_time, drive.time);
            format.formatTextView(v, R.id.drive_activity_list_drive_from, drive.from);
            format.formatTextView(v, R.id.drive_activity_list_drive_to, drive.to);
            format.formatTextView(v, R.id.drive_activity_list_drive_result, drive.result);
            format.formatTextView(v, R.id.drive_activity_list_drive_final_play, drive.finalPlay);

            // Home drives run right, away drives left; a scoring drive shows its score instead of
            // the arrow.
            boolean right = drive.home;
            int image;
            // For example, a home drive with ResultType FG gets drive_score_r_fg, and an away
            // drive with an empty ResultType gets drive_arrow_l_n.
            if (drive.resultType.equals("TD"))
                image = right ? R.drawable.drive_score_r_td : R.drawable.drive_score_l_td;
            else if (drive.resultType.equals("FG"))
                image = right ? R.drawable.drive_score_r_fg : R.drawable.drive_score_l_fg;
            else if (drive.resultType.equals("S"))
                image = right ? R.drawable.drive_score_r_s : R.drawable.drive_score_l_s;
            else
                image = right ? R.drawable.drive_arrow_r_n : R.drawable.drive_arrow_l_n;
            ((ImageView) v.findViewById(R.id.drive_activity_list_drive_drive_view)).setImageResource(image);

            StatBox box = (StatBox) v.findViewById(R.id.drive_activity_list_drive_stat_box);
            // A null title hides the box's title line, and the four stats below fill indices 0 to
            // 3, every slot StatBox has.
            box.setTitle(null);
            box.setStat(0, "PLAYS", drive.plays);
            box.setStat(1, "YARDS", drive.yards);
            box.setStat(2, "TIME", drive.duration);
            box.setStat(3, "1ST DOWNS", drive.firsts);
        }
    }
}
