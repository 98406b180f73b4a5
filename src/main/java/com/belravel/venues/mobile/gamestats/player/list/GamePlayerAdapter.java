package com.belravel.venues.mobile.gamestats.player.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.StatGroupStatCell;
import com.belravel.venues.mobileapp.R;

/**
 * Adapter for a list mixing section header rows and player rows. Each row's type decides which
 * cell class draws it.
 */
public class GamePlayerAdapter extends ArrayListAdapter<GamePlayerRow>
{
    private boolean rowsAreClickable;

    /**
     * The game player mAdapter's constructor
     * @param context The context for the app
     */
    public GamePlayerAdapter(Context context, boolean rowsAreClickable)
    {
        super(context);
        this.rowsAreClickable = rowsAreClickable;
    }

    // 3 related methods to specify how to get the cell to go into row "position"
    // NOT SOLELY DEPENDENT UPON 'position. IT IS ONLY A SUGGESTION
    protected View getView(View existingView, GamePlayerRow row, int position) {
        // Stays null for any row type other than HEADER or PLAYER.
        View view = null;
        switch (row.type) {
            case HEADER:
                view = getHeaderView(existingView, row);
                break;
            case PLAYER:
                view = getPlayerView(existingView, row);
                break;
        }
        return view;
    }

    // returns the view for a given state list header row
    private View getHeaderView(View view, GamePlayerRow row)
    {
        // A recycled view can be cast straight to the header cell because getItemViewType keeps
        // header and player cells in separate recycle pools.
        if (view == null) { view = new StatGroupHeaderCell(context); }
        StatGroupHeaderCell cell = (StatGroupHeaderCell) view;
        cell.header.setText(row.section.heading);
        cell.listener = listener;
        cell.object = row.section;
        return view;
    }

    // returns the view for a given player group row
    private View getPlayerView(View view, GamePlayerRow row) {

        if (view == null) { view = new StatGroupStatCell(context); }

        StatGroupStatCell groupCell = (StatGroupStatCell) view;

        // The background follows rowsAreClickable, so it matches what isEnabled reports for player
        // rows.
        groupCell.row_view.setBackgroundResource(this.rowsAreClickable
                                        ? R.drawable.list_item_state
                                        : R.drawable.list_item_blank);

        groupCell.name.setText(row.player.name);
        groupCell.number.setText(row.player.number);
        groupCell.number.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Header rows are never enabled. Player rows are enabled only when the adapter was built with
     * rowsAreClickable.
     */
    public boolean isEnabled(GamePlayerRow row) {
        boolean enabled = false;
        switch (row.type) {
            case PLAYER:
                enabled = this.rowsAreClickable;
                break;
        }
        return enabled;
    }

    /**
     * The count covers every Type value because getItemViewType returns the ordinal. Adding an
     * enum value widens both together.
     */
    public int getViewTypeCount() { return GamePlayerRow.Type.values().length; }
    public int getItemViewType(GamePlayerRow row) { return row.type.ordinal(); }

    private StatGroupHeaderCell.StatsGroupHeaderCellListener listener = null;
}
