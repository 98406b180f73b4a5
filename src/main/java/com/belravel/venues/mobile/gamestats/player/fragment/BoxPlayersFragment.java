/*
 * Shows per-player box-score stats for one game as two switchable panels, one per team. Data
 * arrives from the arguments given to newInstance, from saved instance state, or from a DataLoader
 * keyed by the game id; loadWithNode parses the loaded node into a GamePlayerData. populate then
 * rebuilds both team panels from that object, picks a team and reveals the view. The firstLoad and
 * restoringState flags let the loader skip a fetch while supplied or restored data is still
 * unused. Tapping a player row opens PlayerActivity for that player.
 */
package com.belravel.venues.mobile.gamestats.player.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.fragment.LoadingFragment;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.player.GamePlayerFragmentActivity;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerData;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerSection;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;
import com.belravel.venues.mobileapp.R;

/**
 * Box section for game stats 
 */

public class BoxPlayersFragment extends LoadingFragment implements View.OnClickListener
{
    public static final String ARGUMENT_BOX_PLAYER_DATA = "Box Score Player Fragment Box Player Data", ARGUMENT_GAME_ID = "Box Players Fragment Game Id";
    public static final String SAVE_INSTANCE_BOX_PLAYER_DATA = "Box player fragment box player data", SAVE_INSTANCE_GAME_ID = "Box player fragment game id";
    
    /**
     * Loader type given to the player-stats DataLoader; it is the type that comes back to
     * loadWithNode and populate.
     */
    private static final int LOADER_TYPE_BOX_PLAYER = 2;
    
    private GamePlayerData playersData;
    
    private DataLoader playersLoader;
    
    private String gameId;
    
    private View rootView;
    
    private LinearLayout homeFrame, awayFrame;
    private View homeButton, awayButton;
    
    /**
     * Null until the first populate, which falls back to the data's default team. It is not
     * written to saved state, so a restored fragment starts again from that default.
     */
    private GamePlayerData.Team selectedTeam;
    
    /**
     * True from onCreate until the first populate. They keep loadRequired from fetching while
     * arguments or saved state already supplied data.
     */
    private boolean firstLoad, restoringState;
    
    /**
     * Preferred constructor
     * 
     * @return
     */
    public static BoxPlayersFragment newInstance(String gameId, GamePlayerData boxScoreData)
    {
        // The game id and data travel in the arguments bundle, so onCreate can read them again
        // when the fragment is recreated.
        BoxPlayersFragment f = new BoxPlayersFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_GAME_ID, gameId);
        args.putSerializable(ARGUMENT_BOX_PLAYER_DATA, boxScoreData);

        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // A saved bundle takes priority over the arguments. If it held a game id, the arguments
        // are never read.
        if (savedInstanceState != null)
        {
            this.playersData = (GamePlayerData) savedInstanceState.getSerializable(SAVE_INSTANCE_BOX_PLAYER_DATA);
            this.gameId = savedInstanceState.getString(SAVE_INSTANCE_GAME_ID);
            
            restoringState = true;
        }
        
        else firstLoad = true;
        
        super.onCreate(savedInstanceState);
        
        // Null here means a fresh instance, or a saved bundle without an id. Example: a restore
        // whose data was null but whose id was saved keeps playersData null, so loadRequired
        // returns true and the data is fetched again.
        if (gameId == null)
        {
            gameId = this.getArguments().getString(ARGUMENT_GAME_ID);
            playersData = (GamePlayerData)getArguments().getSerializable(ARGUMENT_BOX_PLAYER_DATA);
            DLog.v("Game Id for box score: " + gameId);;
        }
        
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The data is stored only when present. The game id is always stored, even when null.
        if (playersData != null)
            outState.putSerializable(SAVE_INSTANCE_BOX_PLAYER_DATA, playersData);

        outState.putSerializable(SAVE_INSTANCE_GAME_ID, gameId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity)
    {
    	
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.box_players_fragment, container, false);
        // Kept hidden until populate has filled the frames and chosen a team.
        rootView.setVisibility(View.INVISIBLE);
        
        homeFrame = (LinearLayout) rootView.findViewById(R.id.home_stats_frame);
        awayFrame = (LinearLayout) rootView.findViewById(R.id.away_stats_frame);
        
        View segs = rootView.findViewById(R.id.box_players_seg_buttons);
        
        // Home maps to the right segment and away to the left segment.
        homeButton = segs.findViewById(R.id.button_segmented_right);
        awayButton = segs.findViewById(R.id.button_segmented_left);
        
        homeButton.setOnClickListener(this);
        awayButton.setOnClickListener(this);
        
        return rootView;
    }
    

    @Override
    protected void populateViews()
    {

    }

    @Override
    /**
     * Initialise all loaders needed for this page
     */
    protected void initLoaders()
    {
        super.initLoaders();

        // Loader for the player stats
        playersLoader = new DataLoader(LOADER_TYPE_BOX_PLAYER, this)
        {
            @Override
            protected String getLoadingUrl()
            {
                return null;
            }

            @Override
            protected int getLoadingPath()
            {
                // String resource id for the loading path, not a literal path.
                return R.string.LOADING_PATH_GAMESTATS_PLAYER;
            }

            @Override
            protected boolean cannedEnabled()
            {
                // Canned data is used only when getCannedLoadingId returns nonzero.
                return getCannedLoadingId() != 0;
            }

            @Override
            protected String getLoadingId()
            {
                // Pass the game ID
            	DLog.v("Loader game id: " + gameId );;
            	
                // The game id from onCreate is the id this loader fetches.
                return gameId;
            }

            // Loads whenever there is no data. With data, it loads only when neither flag is set.
            // A fresh instance given data skips loading until populate clears firstLoad. A
            // restored instance holding data skips loading until populate clears restoringState.
            @Override
            protected boolean loadRequired()
            {
                // Skip loading when data was passed in on first load or restored from saved state
                return (!firstLoad || playersData == null) && (!restoringState || playersData == null);  
            }
        };
    }

    @Override
    protected void dispatchLoaders()
    {
        super.dispatchLoaders();

        playersLoader.dispatchLoad(true);
    }

    @Override
    protected void dispatchLoadersRefresh(boolean overrideDisableRefresh)
    {
        super.dispatchLoadersRefresh(overrideDisableRefresh);

        // Passes the override flag through so this loader follows the same refresh rule as the
        // superclass loaders.
        playersLoader.refresh(overrideDisableRefresh);
    }

    @Override
    public boolean isLoading()
    {
        // Reports only the player loader, not the superclass loaders.
        return playersLoader.isLoading();
    }

    @Override
    protected void loadWithNode(int loaderType, Node n)
    {
    	DLog.v("Loading Fragment player data with node:");
        // Each load replaces the whole data object, whatever the loader type. populate then
        // rebuilds the views from it.
        playersData = new GamePlayerData(n, gameId);

    }

    @Override
    protected void populate(int loaderType)
    {
        super.populate(loaderType);
       
        Activity context = getActivity();
        if(context != null)
        {
            // Both frames are cleared first, so a repeat populate after a refresh does not add a
            // second copy of every section.
            homeFrame.removeAllViews();
            awayFrame.removeAllViews();
            
            // Each section adds a heading view followed by its stats table, so a frame alternates
            // heading and table once per section, in section order.
            for(GamePlayerSection section : playersData.homeTeam)
            {
				View v = inflate.inflate(R.layout.header_in_page, null);
				((TextView)v.findViewById(R.id.header_in_page_text)).setText(section.heading);
				v.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.activity_content_margin));
                StatsGroupView view = new StatsGroupView(context);
                
                // Row taps come back to onClick, which opens the tapped player.
                view.setRowClickListener(this);
                
                // The section supplies the stat groups and section.players supplies the rows.
                view.setData(StatsGroupStatRow.StatType.NUMBER_POS, section, section.players, true, true);
                
                homeFrame.addView(v);
                homeFrame.addView(view);
            }
            
            for(GamePlayerSection section : playersData.awayTeam)
            {
				View v = inflate.inflate(R.layout.header_in_page, null);
				((TextView)v.findViewById(R.id.header_in_page_text)).setText(section.heading);
				v.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.activity_content_margin));
                StatsGroupView view = new StatsGroupView(context);
                
                view.setRowClickListener(this);
                
                view.setData(StatsGroupStatRow.StatType.NUMBER_POS, section, section.players, true, true);
                
                awayFrame.addView(v);
                awayFrame.addView(view);
            }
            
            // A team the user already chose survives reloads. Only the first populate uses
            // defaultTeam, which is Away only when the data's default text is "A".
            if (this.selectedTeam == null)
                this.selectedTeam = this.playersData.defaultTeam;
            
            // Clearing these makes later loads depend only on whether data exists.
            firstLoad = false;
            // Both flags are cleared here, which is why the loader's skip lasts only until the
            // first populate.
            restoringState = false;
            
            // The no-stats message shows only when both teams have no sections. If one side is
            // empty, the toggle stays visible and that side's frame is blank.
            if (playersData.homeTeam.isEmpty() && playersData.awayTeam.isEmpty())
            {
                rootView.findViewById(R.id.box_players_no_stats).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.box_players_seg_buttons).setVisibility(View.GONE);
            }
              
            else
            {
                selectTeam(selectedTeam);
                
                ((FontButton)homeButton).setText(playersData.homeTeam.full_name);
                ((FontButton)awayButton).setText(playersData.awayTeam.full_name);
            }
                
            
            // Shown in both branches, after the team choice has been applied.
            rootView.setVisibility(View.VISIBLE);

            // The unavailable text reaches the host only when the host is a
            // GamePlayerFragmentActivity.
            if(context instanceof GamePlayerFragmentActivity)
            {
                ((GamePlayerFragmentActivity) context).checkAvailability(this.playersData.unavailable_text);
            }
        }
    }
    
    /**
     * Updates the selected state of both buttons and shows the matching frame, so only the chosen
     * team's frame is visible.
     */
    private void selectTeam(GamePlayerData.Team selected)
    {
    	this.selectedTeam = selected;
    	
    	homeButton.setSelected(selectedTeam == GamePlayerData.Team.Home);
    	awayButton.setSelected(selectedTeam == GamePlayerData.Team.Away);
    	
    	awayFrame.setVisibility(selectedTeam == GamePlayerData.Team.Away ? View.VISIBLE : View.GONE);
    	homeFrame.setVisibility(selectedTeam == GamePlayerData.Team.Home ? View.VISIBLE : View.GONE);
    }

	@Override
	public void onClick(View v) 
	{
		// A tap on the button of the team already shown does nothing.
		if(v.equals(this.homeButton))
		{
			if(selectedTeam != GamePlayerData.Team.Home)
				selectTeam(GamePlayerData.Team.Home);
		}
		
		else if(v.equals(this.awayButton))
		{
			if(selectedTeam != GamePlayerData.Team.Away)
				selectTeam(GamePlayerData.Team.Away);
		}
		
		else if(v instanceof StatsGroupStatRow)
		{
			StatsGroupStatRow row = (StatsGroupStatRow)v;
			
			// Each row is tagged with its stat row
			StatsGroupView.StatRow r = (StatsGroupView.StatRow) row.getTag();
			
			// Opens the player screen. Clicks on any other view fall through every branch and are
			// ignored.
			Intent i = new Intent(getActivity(), PlayerActivity.class);
			
			// Player ID is the stat row's tag
			i.putExtra("Player activity extra player id", r.tag);
			
			startActivity(i);
			
		}
	}
}
