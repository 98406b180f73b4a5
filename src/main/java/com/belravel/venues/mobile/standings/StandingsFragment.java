/*
 * Loads standings data, builds one stats view per division, conference and playoff group, and
 * shows one of the three lists at a time. Data comes either from the saved-instance bundle or from
 * a DataLoader whose node is parsed in loadWithNode. populate then rebuilds all three frames and
 * applies the current selection. The host activity supplies the three titlebar buttons through the
 * setters, and selectType keeps their selected state and the frames' visibility in step with
 * selectedType.
 */
package com.belravel.venues.mobile.standings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.fragment.LoadingFragment;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.player.fragment.StatsGroupView;
import com.belravel.venues.mobile.standings.data.Conference;
import com.belravel.venues.mobile.standings.data.Division;
import com.belravel.venues.mobile.standings.data.Playoff;
import com.belravel.venues.mobile.standings.data.StandingsData;
import com.belravel.venues.mobileapp.R;

public class StandingsFragment extends LoadingFragment implements View.OnClickListener {

    public static final String SAVE_INSTANCE_DATA = "Standings data";
    private static final int LOADER_TYPE_STANDINGS = 2;
    private StandingsData standingsData;
    private DataLoader standingsLoader;
    private View rootView;
    private boolean restoringState;
    private boolean firstLoad;

    private LinearLayout confFrame;
    private LinearLayout divFrame;
    private LinearLayout playoffsFrame;

    private View divButton;
    private View confButton;
    private View playoffsButton;

    /**
     * Current tab; null until the first populate, which defaults it to DIVISION. It is kept across
     * later populates, so a refresh stays on the same list.
     */
    public StandingsType selectedType;

    public enum StandingsType {
        DIVISION,
        CONFERENCE,
        PLAYOFFS
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // A restored standingsData makes the loader's loadRequired return false.
        if (savedInstanceState != null) {
            standingsData = (StandingsData) savedInstanceState.getSerializable(SAVE_INSTANCE_DATA);
            restoringState = true;
        } else {
            firstLoad = true;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved until a load or restore has produced data.
        if (standingsData != null) outState.putSerializable(SAVE_INSTANCE_DATA, standingsData);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity act) {

        super.onAttach(act);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.standings_fragment, container, false);

        // Hidden until populate has filled the frames and applied a selection, so empty or
        // unselected frames are not shown.
        rootView.setVisibility(View.INVISIBLE);

        divFrame = (LinearLayout) rootView.findViewById(R.id.division_frame);

        confFrame = (LinearLayout) rootView.findViewById(R.id.conference_frame);

        playoffsFrame = (LinearLayout) rootView.findViewById(R.id.playoffs_frame);

        return rootView;
    }

    /**
     * Also marks the division button selected up front, matching the DIVISION default that
     * populate applies when nothing has been chosen yet.
     */
    public void setDivisionButton(View v) {

        divButton = v;
        divButton.setOnClickListener(this);
        divButton.setSelected(true);
    }

    public void setConferenceButton(View v) {
        confButton = v;
        confButton.setOnClickListener(this);
    }

    public void setPlayoffsButton(View v) {
        playoffsButton = v;
        playoffsButton.setOnClickListener(this);
    }

    @Override
    protected void populateViews() {

    }

    @Override
    protected void initLoaders() {

        super.initLoaders();
        // loadRequired reads the current standingsData, so it reports true only while no data has
        // been parsed or restored.
        standingsLoader = new DataLoader(LOADER_TYPE_STANDINGS, this) {

            @Override
            protected String getLoadingUrl() {
                return null;
            }

            @Override
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_STANDINGS;
            }

            @Override
            protected boolean loadRequired() {

                return standingsData == null;
            }
        };

    }

    @Override
    protected void dispatchLoaders() {
        super.dispatchLoaders();
        standingsLoader.dispatchLoad(true);
    }

    @Override
    protected void dispatchLoadersRefresh(boolean background) {
        super.dispatchLoadersRefresh(background);
        standingsLoader.refresh(background);
    }

    /**
     * Reports the state of the standings loader alone.
     */
    @Override
    public boolean isLoading() {
        return standingsLoader.isLoading();
    }

    @Override
    protected void loadWithNode(int loaderType, Node node) {

        // loaderType is not checked. Every node delivered here is parsed as a full standings
        // document and replaces any earlier data.
        standingsData = new StandingsData(node);

    }

    @Override
    protected void populate(int loaderType) {
        super.populate(loaderType);

        final Activity act = getActivity();
        // Skips building when the fragment is detached, because the views need an Activity
        // context.
        if (act != null) {

            StatsGroupView v;
            // Each call replaces the frames' views with one view per group. Only division views pass
            // true to the constructor. Column width is the dimension in pixels truncated to int.
            divFrame.removeAllViews();
            confFrame.removeAllViews();
            playoffsFrame.removeAllViews();
            // All three loops pass the same width and the same trailing false and 8 arguments.
            // Only the group object, its team list and its primary column differ.
            for (Division d : standingsData.divisions) {
                v = new StatsGroupView(act, true);
                v.setStandingsData(d, d.teams, d.getPrimaryColumn(),
                        (int) this.getResources().getDimension(R.dimen.team_name_column_width), false, 8);

                divFrame.addView(v);
            }

            for (Conference c : standingsData.conferences) {
                v = new StatsGroupView(act, false);
                v.setStandingsData(c, c.conf_teams, c.getPrimaryColumn(),
                        (int) this.getResources().getDimension(R.dimen.team_name_column_width), false, 8);

                confFrame.addView(v);
            }

            for (Playoff p : standingsData.playoffs) {
                v = new StatsGroupView(act, false);
                v.setStandingsData(p, p.playoff_teams, p.getPrimaryColumn(),
                        (int) this.getResources().getDimension(R.dimen.team_name_column_width), false, 8);

                playoffsFrame.addView(v);
            }

            // The first populate defaults to DIVISION; later ones, such as after a refresh, keep
            // the tab already picked.
            if (selectedType == null) {
                selectedType = StandingsType.DIVISION;
            }

            // Needs all three buttons set by the host activity beforehand, because selectType
            // calls setSelected on each.
            selectType(selectedType);
            rootView.setVisibility(View.VISIBLE);

        }

    }


    /**
     * Exactly one button is selected and exactly one frame is VISIBLE; the other two frames are
     * GONE, so they take no layout space. Example: CONFERENCE selects only confButton and shows
     * only confFrame.
     */
    private void selectType(StandingsType selected)
    {
    	selectedType = selected;
    	
    	divButton.setSelected(selectedType == StandingsType.DIVISION);
    	confButton.setSelected(selectedType == StandingsType.CONFERENCE);
    	playoffsButton.setSelected(selectedType == StandingsType.PLAYOFFS);
    	
    	divFrame.setVisibility(selectedType == StandingsType.DIVISION ? View.VISIBLE : View.GONE);
    	confFrame.setVisibility(selectedType == StandingsType.CONFERENCE ? View.VISIBLE : View.GONE);
    	playoffsFrame.setVisibility(selectedType == StandingsType.PLAYOFFS ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched against the stored button views. A click on the tab already shown
        // does nothing, and views other than the three are ignored.
        if (v.equals(divButton)) {
        	if (selectedType != StandingsType.DIVISION)
        		selectType(StandingsType.DIVISION);
        } else if (v.equals(confButton)) {
        	if (selectedType != StandingsType.CONFERENCE)
        		selectType(StandingsType.CONFERENCE);
        } else if (v.equals(playoffsButton)) {
        	if (selectedType != StandingsType.PLAYOFFS)
        		selectType(StandingsType.PLAYOFFS);
        }
    }

}
