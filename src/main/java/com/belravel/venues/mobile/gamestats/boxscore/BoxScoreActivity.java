/*
 * Shows one game's box score and sends the user to related game screens. loadWithNode parses the
 * server node into dataBoxScore, and loadRequired stays true until that has happened.
 * populateViews inflates the layout and wires the buttons for the current sport, and populate then
 * fills it from dataBoxScore: a schedule card before the game, or a per-period score grid once it
 * has started. populate also builds a head-to-head stat graph and, for NHL builds, scoring and
 * penalty lists. Team logos missing from ThumbnailCache are fetched asynchronously and shown by
 * onImageRetreived when they arrive.
 */
package com.belravel.venues.mobile.gamestats.boxscore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.HeadToHeadGraphStatValue;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreBoxData;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreBoxPeriod;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;
import com.belravel.venues.mobile.gamestats.player.GamePlayerFragmentActivity;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;
import com.belravel.venues.nba.gamestats.gameflow.GameFlowActivity;
import com.belravel.venues.nba.gamestats.plays.PlayByPlayActivity;

import java.util.ArrayList;

/**
 * Box score screen built on GameStatsActivity; it listens both for clicks on its own buttons and
 * for logo downloads started through ThumbnailCache.
 */
public class BoxScoreActivity extends GameStatsActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
	
	/**
	 * Outer container of the layout; it is kept invisible from populateViews until populate has
	 * filled every section, so a half-built screen is never shown.
	 */
	private View rootView;
	/**
	 * Container for the stat graph; populateGraph clears it and refills it on each call.
	 */
	private LinearLayout graphFrame;
	/**
	 * Per-period score grid; it is shown only when the box score is past the preview state.
	 */
	private View scoreGridView;
	/**
	 * Holds the two extra navigation buttons; it is hidden while the game is still in preview.
	 */
	private View buttonGroup;
	/**
	 * Pre-game card with team names, records, date, time and logos; it is shown only in the
	 * preview state.
	 */
	private View scheduleItemView;
	/**
	 * Opens per-player stats; it is wired only in NHL builds and hidden otherwise.
	 */
	private View playerStatsButton;
	/**
	 * Opens game flow in NBA builds; it is removed from the layout in other builds.
	 */
	private View buttonLeft;
	/**
	 * Opens play-by-play in NBA builds; it is removed from the layout in other builds.
	 */
	private View buttonRight;	
	
    /**
     * Resource id of the loading path for box score data.
     */
    @Override
    protected int getLoadingPath()
    {
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }
    
    /**
     * Takes the first resource listed under the current gameId in canned_resources, so that entry
     * must exist and be non-empty for this game.
     */
    @Override
    protected int getCannedLoadingId()
    {
        return canned_resources.get(gameId).get(0);
    }   

	
	/**
	 * Builds dataBoxScore before calling the superclass, so the parsed data already exists when
	 * the superclass continues its own handling of the same node.
	 */
	@Override
	protected void loadWithNode(Node node)
	{	
		dataBoxScore = new BoxScoreData(node, gameId);
		super.loadWithNode(node);
	}	

	/**
	 * True only while nothing has been parsed yet; once loadWithNode has set dataBoxScore, no
	 * further load is requested.
	 */
	@Override
	protected boolean loadRequired() 
	{
		if (dataBoxScore == null) 
		{
			return true;
		} 
		else 
		{
			return false;
		}
	}

	/**
	 * Inflates the layout and caches the views that populate later reads, so it must run before
	 * populate or those fields are still null.
	 */
	protected void populateViews() 
	{
		setContentView(R.layout.box_score_activity);
		rootView = findViewById(R.id.root);
		// Stays hidden until populate makes it visible as its last layout step.
		rootView.setVisibility(View.INVISIBLE);
		graphFrame = (LinearLayout)findViewById(R.id.graph_frame);
		scoreGridView = findViewById(R.id.box_score_row_score_full);
		buttonGroup = findViewById(R.id.box_button_group);
		scheduleItemView = findViewById(R.id.box_score_schedule_item_view);
		playerStatsButton = findViewById(R.id.box_score_row_player_stats_button);
		
		buttonLeft = findViewById(R.id.box_button_left);
		buttonRight = findViewById(R.id.box_button_right);
    	// In NBA builds both buttons get an icon and a label and route clicks to onClick; in any
    	// other build both are set to GONE, so they take no space.
    	if (Config.isNBAFeature())
    	{
    		((ImageView)buttonLeft.findViewById(R.id.button_item_box_icon)).setImageResource(R.drawable.icon_game_flow);
    		((TextView)buttonLeft.findViewById(R.id.button_item_box_text)).setText("GAME FLOW");
    		buttonLeft.setOnClickListener(this);
    		
    		((ImageView)buttonRight.findViewById(R.id.button_item_box_icon)).setImageResource(R.drawable.icon_play_by_play);
    		((TextView)buttonRight.findViewById(R.id.button_item_box_text)).setText("PLAY-BY-PLAY");
    		buttonRight.setOnClickListener(this);   		
    	}
    	else
    	{
    		buttonLeft.setVisibility(View.GONE);
    		buttonRight.setVisibility(View.GONE);
    	}
    	
    	// The player stats button is clickable only in NHL builds; elsewhere it is removed.
    	if(Config.isNHLFeature())
    	{
    		playerStatsButton.setOnClickListener(this);
    	}
    	else
    	{
    		playerStatsButton.setVisibility(View.GONE);	
    	}
    	
	}	
	
	/**
	 * Picks the top section from dataBoxScore.box_state, then fills the graph and, for NHL, the
	 * scoring and penalty lists before revealing the screen.
	 */
	protected void populate() 
	{   
	    // Preview means the game has not started, so there are no scores yet; the schedule card
	    // replaces the grid.
	    if (dataBoxScore.box_state == BoxScoreData.BoxState.PREVIEW)
	    {
	    	populateScheduleView();
	    	
	    	scheduleItemView.setVisibility(View.VISIBLE);
	    	scoreGridView.setVisibility(View.GONE);
	    }
	    else
	    {
	    	// The grid then switches on the box data's own state, which is read separately from
	    	// dataBoxScore.box_state.
	    	populateScoreGrid(scoreGridView, dataBoxScore);

	    	scheduleItemView.setVisibility(View.GONE);
	    	scoreGridView.setVisibility(View.VISIBLE);
	    }
	    
	    // The navigation buttons appear only once the game has left preview.
	    buttonGroup.setVisibility( (dataBoxScore.box_state == BoxScoreData.BoxState.PREVIEW) ? View.GONE : View.VISIBLE);
	    
	    populateGraph();
	    
	    // This NHL check goes through BaseConfig, while populateViews uses Config for the same
	    // kind of check.
	    if (BaseConfig.isNHLFeature())
	    {
	    	populateScoring();
	    	populatePenalties();
	    	
	    	// Matches the navigation buttons: the player stats button is hidden before the game
	    	// starts.
	    	playerStatsButton.setVisibility( (dataBoxScore.box_state == BoxScoreData.BoxState.PREVIEW) ? View.GONE : View.VISIBLE);
	    }
    	
		// Reveals the screen only now, after every section has been filled.
		rootView.setVisibility(View.VISIBLE);

		enableTitlebarButtons();
	}

	
    /**
     * Fills the pre-game card: away team on the left, home team on the right, with names, records,
     * day, time, TV text and logos on a light background.
     */
    private void populateScheduleView()
    {
    	format.formatTextView(scheduleItemView, R.id.schedule_item_left_team, dataBoxScore.awayTeam.name);
    	format.formatTextView(scheduleItemView, R.id.schedule_item_right_team, dataBoxScore.homeTeam.name);

    	String awayLogo 	= LogoFactory.logoUrl(dataBoxScore.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT);
    	String homeLogo 	= LogoFactory.logoUrl(dataBoxScore.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT);
    	
		format.formatTextView(scheduleItemView, R.id.schedule_item_left_team_record, dataBoxScore.awayTeam.record);
		format.formatTextView(scheduleItemView, R.id.schedule_item_right_team_record, dataBoxScore.homeTeam.record);

        format.formatTextView(scheduleItemView, R.id.schedule_item_left_time, dataBoxScore.date_formatted_dow);  
        // The left TV view is hidden here and then given the tv text a few steps later, with the
        // fourth argument of formatTextView set to true.
        scheduleItemView.findViewById(R.id.schedule_item_left_tv).setVisibility(View.GONE);
        
        format.formatTextView(scheduleItemView, R.id.schedule_item_right_time, dataBoxScore.time_formatted);
        format.formatTextView(scheduleItemView, R.id.schedule_item_left_tv, dataBoxScore.tv, true);
		
        // A cached logo is set at once. Otherwise the view is made invisible and a download is
        // started with that view as its target, so onImageRetreived can set the bitmap and unhide
        // it.
        if (ThumbnailCache.containsImageForUrl(awayLogo))
        {
			format.formatImageView(scheduleItemView, R.id.schedule_item_logo_left, ThumbnailCache.cachedImageForUrl(awayLogo));
        }
        else
        {
        	format.setViewVisibility(scheduleItemView, R.id.schedule_item_logo_left, View.INVISIBLE);
			ThumbnailCache.retreiveImage(mainHandler, awayLogo, this, scheduleItemView.findViewById(R.id.schedule_item_logo_left));
        }
        
        // The home logo follows the same cache-or-fetch path as the away logo.
        if (ThumbnailCache.containsImageForUrl(homeLogo))
        {
        	format.formatImageView(scheduleItemView, R.id.schedule_item_logo_right, ThumbnailCache.cachedImageForUrl(homeLogo));   			 
        }
        else
        {
        	format.setViewVisibility(scheduleItemView, R.id.schedule_item_logo_right, View.INVISIBLE);
        	ThumbnailCache.retreiveImage(mainHandler, homeLogo, this, scheduleItemView.findViewById(R.id.schedule_item_logo_right));
        }
	
    }    
    
    /**
     * Rebuilds the stat graph: a label row with both tri-codes, then one bar per stat value,
     * coloured with the away and home teams' primary colours.
     */
    private void populateGraph()
    {
    	// With no data or no stat sections the frame is left as it was.
    	if (dataBoxScore == null || dataBoxScore.statsSections == null)
    		return;
    	
    	// Clearing first stops repeated calls from stacking duplicate graphs.
    	graphFrame.removeAllViews();
    	
		RelativeLayout labels = (RelativeLayout)inflate.inflate(R.layout.box_graph_labels, null);
		((TextView)labels.findViewById(R.id.box_score_graph_away_team)).setText(dataBoxScore.awayTeam.triCode.toUpperCase());
		((TextView)labels.findViewById(R.id.box_score_graph_home_team)).setText(dataBoxScore.homeTeam.triCode.toUpperCase());
		graphFrame.addView(labels);
    	
    	DLog.v("away tri = " + dataBoxScore.awayTeam.triCode);
    	DLog.v("home tri = " + dataBoxScore.homeTeam.triCode);
    	
		int awayColor = LogoFactory.primaryColorIntForTriCode(dataBoxScore.awayTeam.triCode);
		int homeColor = LogoFactory.primaryColorIntForTriCode(dataBoxScore.homeTeam.triCode);		
    	
		// Sections are separated by spacer rows, but none follows the last section; for example,
		// three sections get two spacers.
		for (int i = 0; i < dataBoxScore.statsSections.size(); i++)
		{
			ArrayList<HeadToHeadGraphStatValue> section = dataBoxScore.statsSections.get(i);
			
			for (HeadToHeadGraphStatValue value : section)
			{
				// Each value gets its own view with the same colour pair, so the away and home
				// sides look the same on every bar.
				LinearGraphStatView graphView = new LinearGraphStatView(this);
				graphView.setColors(awayColor, homeColor);
				graphView.setValue(value, LinearGraphStatView.Type.BOX_SCORE);    	
				graphFrame.addView(graphView);
			}
	    	
	    	if (i < dataBoxScore.statsSections.size() - 1)
	    	{
	    		graphFrame.addView(inflate.inflate(R.layout.box_graph_space, null));
	    	}
		}
    }
    
    
    /**
     * Fills the score grid from boxData.periods according to boxData.box_state. Nothing happens
     * when either object is null, and states other than PREVIEW, CURRENT and FINAL leave the grid
     * untouched.
     */
    private void populateScoreGrid(View scoreView, BoxScoreData boxScoreData)
    {
       if (boxScoreData != null)
        {
            BoxScoreBoxData data = boxScoreData.boxData;
            if (data != null)
            {
                switch (data.box_state) {
                    // Before the game the grid shows the date and time as its state line, fixed
                    // period labels, empty period cells, "--" totals, and no overtime column.
                    case PREVIEW:
                    	
                    	format.formatTextView(scoreView, R.id.box_score_row_score_state, boxScoreData.date_formatted +", "+boxScoreData.time_formatted);
                    	
                        format.formatTextView(scoreView, R.id.box_score_row_score_label_one, "1");                  
                        format.formatTextView(scoreView, R.id.box_score_row_score_label_two, "2");
                        format.formatTextView(scoreView, R.id.box_score_row_score_label_three, "3");
                        // The fourth period column appears only in NBA or NFL builds; otherwise
                        // its frames are set to GONE, leaving three period columns.
                        if (isNBAFeature || isNFLFeature) {
                            format.formatTextView(scoreView, R.id.box_score_row_score_label_four, "4");
                        } else {
                            format.setViewVisibility(scoreView,R.id.box_score_row_score_label_four_frame, View.GONE);
                        }
                        format.formatTextView(scoreView, R.id.box_score_row_score_label_total, "T");
                            
                        format.formatTextView(scoreView, R.id.box_score_row_score_away_team, data.awayTeam);
                        format.formatTextView(scoreView, R.id.box_score_row_score_home_team, data.homeTeam);
                        
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_one_away, "");            
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_two_away, "");
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_three_away, "");
                        if (isNBAFeature || isNFLFeature) {
                            format.formatTextView(scoreView, R.id.box_score_row_score_period_four_away, "");
                        } else {
                            format.setViewVisibility(scoreView,R.id.box_score_row_score_period_four_away_frame, View.GONE);
                        }
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_total_away, "--");
                        
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_one_home, "");            
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_two_home, "");
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_three_home, "");
                        if (isNBAFeature || isNFLFeature) {
                            format.formatTextView(scoreView, R.id.box_score_row_score_period_four_home, "");
                        } else {
                            format.setViewVisibility(scoreView,R.id.box_score_row_score_period_four_home_frame, View.GONE);
                        }
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_total_home, "--");
                        
                        format.setViewVisibility(scoreView,R.id.box_score_row_score_label_ot_frame, View.GONE);
                        format.setViewVisibility(scoreView,R.id.box_score_row_score_period_ot_away_frame, View.GONE);
                        format.setViewVisibility(scoreView,R.id.box_score_row_score_period_ot_home_frame, View.GONE);
                        
                        break;
                    // A live or finished game shares one path: column names, per-team scores and
                    // totals all come from the period map.
                    case CURRENT:
                    case FINAL:
                    {
                        // Periods are looked up by column, so each cell reads the entry for its
                        // own column.
                        BoxScoreBoxPeriod one = data.periods.get(BoxScoreBoxPeriod.Column.ONE);
                        BoxScoreBoxPeriod two = data.periods.get(BoxScoreBoxPeriod.Column.TWO);
                        BoxScoreBoxPeriod three = data.periods.get(BoxScoreBoxPeriod.Column.THREE);
                        BoxScoreBoxPeriod four = data.periods.get(BoxScoreBoxPeriod.Column.FOUR);
                        BoxScoreBoxPeriod total = data.periods.get(BoxScoreBoxPeriod.Column.TOTAL);
                        
                        // Without a first-period entry, the whole grid is hidden and nothing
                        // further is filled.
                        if (one == null)
                        {
                            scoreView.setVisibility(View.GONE);
                            break;
                        }

                    
                        format.formatTextView(scoreView, R.id.box_score_row_score_state, data.state);
                        
                        format.formatTextView(scoreView, R.id.box_score_row_score_label_one, one.name);                   
                        format.formatTextView(scoreView, R.id.box_score_row_score_label_two, two.name);
                        format.formatTextView(scoreView, R.id.box_score_row_score_label_three, three.name);
                        if (isNBAFeature || isNFLFeature) {
                            format.formatTextView(scoreView, R.id.box_score_row_score_label_four, four.name);
                        } else {
                            format.setViewVisibility(scoreView,R.id.box_score_row_score_label_four_frame,View.GONE);
                        }
                        format.formatTextView(scoreView, R.id.box_score_row_score_label_total, total.name);
                            
                        format.formatTextView(scoreView, R.id.box_score_row_score_away_team, data.awayTeam);
                        
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_one_away, one.away);            
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_two_away, two.away);
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_three_away, three.away);
                        if (isNBAFeature || isNFLFeature) {
                            format.formatTextView(scoreView, R.id.box_score_row_score_period_four_away, four.away);
                        } else {
                            format.setViewVisibility(scoreView,R.id.box_score_row_score_period_four_away_frame, View.GONE);
                        }
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_total_away, total.away);
                                                            
                        format.formatTextView(scoreView, R.id.box_score_row_score_home_team, data.homeTeam);
                        
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_one_home, one.home);
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_two_home, two.home);
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_three_home, three.home);
                        if (isNBAFeature || isNFLFeature) {
                            format.formatTextView(scoreView, R.id.box_score_row_score_period_four_home, four.home);
                        } else {
                            format.setViewVisibility(scoreView,R.id.box_score_row_score_period_four_home_frame,View.GONE);
                        }
                        format.formatTextView(scoreView, R.id.box_score_row_score_period_total_home, total.home);
                            
                            
                            
                        // The overtime column is shown only when hasOT is set. Otherwise its three
                        // frames are explicitly hidden, so an overtime column from an earlier fill
                        // does not linger.
                        if (data.hasOT)
                        {
                            BoxScoreBoxPeriod ot = data.periods.get(BoxScoreBoxPeriod.Column.OT);
                            format.formatTextView(scoreView, R.id.box_score_row_score_label_ot, ot.name);
                            
                            format.formatTextView(scoreView, R.id.box_score_row_score_period_ot_away, ot.away);      
                            format.formatTextView(scoreView, R.id.box_score_row_score_period_ot_home, ot.home);
                            
                            	format.setViewVisibility(scoreView,R.id.box_score_row_score_label_ot_frame, View.VISIBLE);
                            
                            	format.setViewVisibility(scoreView,R.id.box_score_row_score_period_ot_away_frame, View.VISIBLE);
                            
                            	format.setViewVisibility(scoreView,R.id.box_score_row_score_period_ot_home_frame, View.VISIBLE);                            
                        } else {
                            	format.setViewVisibility(scoreView,R.id.box_score_row_score_label_ot_frame, View.GONE);
                                format.setViewVisibility(scoreView,R.id.box_score_row_score_period_ot_away_frame, View.GONE);
                                format.setViewVisibility(scoreView,R.id.box_score_row_score_period_ot_home_frame, View.GONE);
                            }

                        
                       
                        break;

                    }
                    default:
                        break;
                }

            }
        }
    }
    
    
    /**
     * Rebuilds the NHL scoring list. Each scoring period adds a header row with its main and sub
     * headings, and then one row per play giving time, title, description and team logo.
     */
    private void populateScoring() {

        LinearLayout layout = (LinearLayout) this.findViewById(R.id.box_score_row_scoring_rows);
        // Clearing first stops a repeated populate from appending the same plays again.
        layout.removeAllViews();

        for (BoxScoreScoringPeriod period : dataBoxScore.scoringPeriods) {

            View view = inflate.inflate(R.layout.header_in_page_lr, null);
            // setPadding takes pixels, so these 5-pixel side insets do not scale with screen
            // density.
            view.setPadding(5, 0, 5, 0);
            format.formatTextView(view, R.id.header_in_page_text_left, period.mainHeading);
            format.formatTextView(view, R.id.header_in_page_text_right, period.subHeading);
            layout.addView(view);

            for (BoxScoreScoringPlay play : period) {

                View playView = inflate.inflate(R.layout.box_score_row_scoring_play, null);
                DLog.v(play.time+" : "+play.title+", " + play.description);
                format.formatTextView(playView, R.id.box_score_row_play_time, play.time);
                format.formatTextView(playView, R.id.box_score_row_play_title, play.title);
                format.formatTextView(playView, R.id.box_score_row_play_description, play.description);

                // Play logos use the same cache-or-fetch path as the schedule card, with the
                // play's ImageView as the download target.
                String logoUrl = LogoFactory.logoUrl(play.team, LogoFactory.BackgroundType.LIGHT);
                if (ThumbnailCache.containsImageForUrl(logoUrl)) {
                    format.formatImageView(playView, R.id.box_score_row_play_team_logo, ThumbnailCache.cachedImageForUrl(logoUrl));
                } else {
                    ImageView logoView = (ImageView) playView.findViewById(R.id.box_score_row_play_team_logo);
                    format.setViewVisibility(playView, R.id.box_score_row_play_team_logo, View.INVISIBLE);
                    ThumbnailCache.retreiveImage(mainHandler, logoUrl, this, logoView);
                }

                layout.addView(playView);
            }
        }
    }
    
    /**
     * Rebuilds the NHL penalty list in its own container, using the same header and play row
     * layouts as the scoring list but reading from penaltyPeriods.
     */
    private void populatePenalties() {

        LinearLayout layout = (LinearLayout) this.findViewById(R.id.box_score_row_penalty_rows);
        layout.removeAllViews();

        for (BoxScoreScoringPeriod period : dataBoxScore.penaltyPeriods) {

            View view = inflate.inflate(R.layout.header_in_page_lr, null);
            view.setPadding(5, 0, 5, 0);
            format.formatTextView(view, R.id.header_in_page_text_left, period.mainHeading);
            format.formatTextView(view, R.id.header_in_page_text_right, period.subHeading);
            layout.addView(view);

            for (BoxScoreScoringPlay play : period) {

                View playView = inflate.inflate(R.layout.box_score_row_scoring_play, null);
                DLog.v(play.time+" : "+play.title+", " + play.description);
                format.formatTextView(playView, R.id.box_score_row_play_time, play.time);
                format.formatTextView(playView, R.id.box_score_row_play_title, play.title);
                format.formatTextView(playView, R.id.box_score_row_play_description, play.description);

                String logoUrl = LogoFactory.logoUrl(play.team, LogoFactory.BackgroundType.LIGHT);
                if (ThumbnailCache.containsImageForUrl(logoUrl)) {
                    format.formatImageView(playView, R.id.box_score_row_play_team_logo, ThumbnailCache.cachedImageForUrl(logoUrl));
                } else {
                    ImageView logoView = (ImageView) playView.findViewById(R.id.box_score_row_play_team_logo);
                    format.setViewVisibility(playView, R.id.box_score_row_play_team_logo, View.INVISIBLE);
                    ThumbnailCache.retreiveImage(mainHandler, logoUrl, this, logoView);
                }

                layout.addView(playView);
            }
        }
    }    
	
	/**
	 * NBA or NFL builds give LEFT, an NHL-only build gives CENTER, and any other build falls back
	 * to LEFT.
	 */
	protected SegButtonPosition getPosition()
	{
		return (isNBAFeature || isNFLFeature) ? SegButtonPosition.LEFT : (isNHLFeature) ? SegButtonPosition.CENTER : SegButtonPosition.LEFT;
	}	
	
	
	/**
	 * Compares the clicked view with the stored buttons to choose a target screen. super.onClick
	 * runs afterwards for every click, whether or not one of these buttons matched.
	 */
	@Override
	public void onClick(View v) 
	{
		if (v.equals(buttonLeft))
		{
			onLeftButtonClicked();			
		}
		else if (v.equals(buttonRight))
		{
			onRightButtonClicked();
		}
		else if (v.equals(playerStatsButton))
		{
			Intent newIntent = new Intent(this, GamePlayerFragmentActivity.class);
			// Intent extras are looked up by key, so this literal string must match the key the
			// player activity reads to get the game id.
			newIntent.putExtra("Gametracker activity extra game id", this.gameId);
            super.startActivity(newIntent);  
		}
		
		super.onClick(v);
	}
	
	/**
	 * Opens the game flow screen for the same game, passing gameId under its own literal key.
	 */
	private void onLeftButtonClicked()
	{
		Intent intent = new Intent(this, GameFlowActivity.class);
		intent.putExtra("game flow activity game id", this.gameId);
		super.startActivity(intent);
	}
	
	/**
	 * Opens the play-by-play screen for the same game, passing gameId under its own literal key.
	 */
	private void onRightButtonClicked()
	{
		Intent intent = new Intent(this, PlayByPlayActivity.class);
		intent.putExtra("play by play activity game id", this.gameId);
		super.startActivity(intent);
	}	

	/**
	 * Called when ThumbnailCache finishes a download. The target is the view handed to
	 * retreiveImage, and targets that are not an ImageView are ignored.
	 */
	@Override
	public void onImageRetreived(String url, Bitmap image, Object target)
	{
		if (target instanceof ImageView)
		{
			ImageView imageView = (ImageView)target;
			
			if(imageView != null)
			{
				imageView.setImageBitmap(image);
				// Undoes the INVISIBLE set before the download started, so the logo appears only
				// once its bitmap is in place.
				imageView.setVisibility(View.VISIBLE);
			}
			
		}
	}

	/**
	 * Analytics section id for the box score screen.
	 */
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_gs_box;
	}

	/**
	 * The analytics sub-identifier is the game id, so each game is reported under its own id.
	 */
	@Override
	protected String getAnalyticsMinorString()
	{
		return gameId;
	}	

}
