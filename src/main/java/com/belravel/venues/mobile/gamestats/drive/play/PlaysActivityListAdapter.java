/*
 * Renders the drive summary rows in three layouts, one per PlayRow type. A recycled view is only
 * handed back for rows of its own type, because the view type is the type's ordinal. Play rows
 * show time, down, starting spot, description and a replay marker. Only plays with a replay are
 * enabled and drawn with the pressable background; header and stat box rows are never enabled.
 */
package com.belravel.venues.mobile.gamestats.drive.play;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.venues.mobile.gamestats.drive.list.StatBox;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

public class PlaysActivityListAdapter extends ArrayListAdapter<PlayRow> {

    public PlaysActivityListAdapter(Context c) {
        super(c);
    }

    @Override
    public int getItemViewType(PlayRow row) {
        // Ordinals give StatBox 0, Play 1 and Header 2, matching the count of three returned
        // below, so every value stays within range.
        return row.type.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return PlayRow.Type.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
        boolean b = false;
        // In canned mode every row is disabled, so no replay can be opened.
        if (!Config.CANNED) {
            PlayRow row = (PlayRow) getItem(position);
            switch (row.type) {
                case Play:
                    b = row.play.has_replay;
                default:
            }
        }
        return b;
    }

    @Override
    protected View getView(View convertView, PlayRow row, int position) {
        switch (row.type) {
            case Play:
                convertView = getPlayView(convertView, row);
                break;
            case StatBox:
                convertView = getStatBoxView(convertView, row);
                break;
            case Header:
                convertView = getHeaderView(convertView, row);
                break;
        }
        return convertView;
    }

    private View getHeaderView(View v, PlayRow row) {
        if (v == null) {
            // The header layout shows no row data, so a recycled view is returned unchanged.
            v = inflate.inflate(R.layout.plays_activity_list_title, null);
        }
        return v;
    }

    private View getStatBoxView(View v, PlayRow row) {
        if (v == null) {
            v = inflate.inflate(R.layout.plays_activity_list_item_stat_box, null);
        }
        StatBox sb = (StatBox) v.findViewById(R.id.plays_activity_stat_box);
        // Clears any title and fills four fixed slots, 0 to 3, with the drive totals.
        sb.setTitle(null);
        sb.setStat(0, "YARDS", row.stats.yards);
        sb.setStat(1, "PLAYS", row.stats.plays);
        sb.setStat(2, "TIME", row.stats.time);
        sb.setStat(3, "FIRSTS", row.stats.firsts);

        return v;
    }

    private View getPlayView(View v, PlayRow row) {

        if (v == null) {
            v = inflate.inflate(R.layout.plays_activity_list_item, null);
        }

        format.formatTextView(v, R.id.plays_activity_list_item_time, row.play.time);
        format.formatTextView(v, R.id.plays_activity_list_item_down, row.play.down);
        format.formatTextView(v, R.id.plays_activity_list_item_yard, row.play.start);
        format.formatTextView(v, R.id.plays_activity_list_item_summary, row.play.description);

        format.setViewVisibility(v, R.id.plays_activity_list_item_replays,
                row.play.has_replay ? View.VISIBLE : View.INVISIBLE);

        // An empty down hides the down field with GONE so it takes no space. Visibility is set on
        // every call because the view may be recycled from a row that hid it.
        if (row.play.down.equals(""))
            v.findViewById(R.id.plays_activity_list_item_down).setVisibility(View.GONE);
        else
            v.findViewById(R.id.plays_activity_list_item_down).setVisibility(View.VISIBLE);

        v.setEnabled(row.play.has_replay);

        if (row.play.has_replay) {
            v.setBackgroundResource(R.drawable.list_item_state);
        } else {
            v.setBackgroundResource(R.drawable.list_item_blank);
        }

        return v;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
}
