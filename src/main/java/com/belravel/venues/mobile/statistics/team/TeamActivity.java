/*
 * Shows one team's page: it fetches the team statistics node for a team id, parses it into
 * TeamData, and fills in the team's name, division, logo, stat groups, division standings and
 * recent games. It also offers buttons to the team's statistics, roster, schedule, standings and
 * game tracker screens. onCreate reads the team id and the button flags before the base onCreate
 * runs. populateViews builds the hidden layout and the grid of buttons. loadWithNode stores the
 * parsed TeamData, which loadRequired checks. populate then fills every section from that data and
 * shows the root view.
 */
package com.belravel.venues.mobile.statistics.team;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.player.fragment.StatsGroupView;
import com.belravel.venues.mobile.gamestats.schedule.GamestatsScheduleActivity;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.venues.mobile.roster.SortRosterActivity;
import com.belravel.venues.mobile.standings.StandingsActivity;
import com.belravel.venues.mobile.statistics.TeamStatisticsActivity;
import com.belravel.venues.mobile.statistics.player.PlayerActivity;
import com.belravel.venues.mobile.statistics.team.data.TeamData;
import com.belravel.venues.mobile.util.ImageCacheSetter;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;

public class TeamActivity extends LoadingActivity {
	
	/**
	 * Intent extra key for the team id. When the extra is absent, teamId stays null, the schedule
	 * button is left out and getLoadingId returns null.
	 */
	public static String EXTRA_ID = "Team Id";
	
	private LinearLayout leadersFrame;
	private LinearLayout statRowsFrame;
	private LinearLayout lastGamesLayout;
	private LinearLayout standingsFrame;
	private View buttonStats, buttonRoster, buttonSchedule;
	private ImageView logoView;
	private View rootView;
	/**
	 * Stays null until loadWithNode runs, which is what loadRequired tests. populate and its
	 * helpers read all their data from it.
	 */
	private TeamData teamData;
	
	private String teamId;
	
	/**
	 * Set in onCreate from whether a team id was passed. populateViews reads it to decide whether
	 * to add the schedule button.
	 */
	boolean includeSchedule = false;
	/**
	 * Defaults to offering the roster button. loadTeamConfig overrides it only when the config has
	 * an IncludeRoster entry.
	 */
	boolean includeRoster = true;
	
	boolean isClientTeam = false;
	
	@Override
	public void onCreate(Bundle inState) {
		
		teamId = getIntent().getStringExtra(EXTRA_ID);
		includeSchedule = null != teamId;
		
		// Both button flags are settled before the base onCreate, and populateViews reads them
		// when choosing which buttons to build.
		loadTeamConfig();
		
		super.onCreate(inState);
	}
	
	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_TEAM_STATS;
	}

	@Override
	protected String getLoadingId() {
		return teamId;
	}

	@Override
	protected void loadWithNode(Node n) {		
		DLog.v("Calling loadwithnode in RosterActivity");
		// Once this is stored, loadRequired returns false, so another load is requested only while
		// teamData is still null.
		teamData = new TeamData(n);
	}
	
	@Override
	protected boolean loadRequired() {
		return teamData == null ;
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		
		titlebar.setCenterTitleAndWidth("TEAM", Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}
	
	private void loadTeamConfig() {
		
		// Without an IncludeRoster child in team_config, the default of true stays.
		Node n = ConfigLoader.retrieveConfig("team_config");
		
		if(n.hasChildWithName("IncludeRoster")) {
			includeRoster = n.getBooleanChildWithName("IncludeRoster");
		}
		
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.team_activity);
		
		rootView = findViewById(R.id.team_activity_root);
		// Kept invisible until populate has filled it from TeamData, so the empty layout is not
		// shown before the data is in place.
		rootView.setVisibility(View.INVISIBLE);
		
		leadersFrame = (LinearLayout) rootView.findViewById(R.id.leaders_frame); 
		
		statRowsFrame = (LinearLayout) rootView.findViewById(R.id.team_stat_row_frame); 
		
		standingsFrame = (LinearLayout) rootView.findViewById(R.id.standings_frame); 
		
		logoView = (ImageView) findViewById(R.id.team_logo);
		
		ViewGroup buttonLayout = (ViewGroup)findViewById(R.id.team_activity_button_layout);
		
		ArrayList<View> buttonList = new ArrayList<View>();
		
		// Statistics is always added first; roster and schedule follow only when their flags
		// allow.
		buttonList.add(getStatsButton());
				
		if (includeRoster) {
			buttonList.add(getRosterButton());
		}
		if (includeSchedule) {
			buttonList.add(getScheduleButton());
		}
		
		// Buttons are packed two per row in list order. A row is attached once its second button
		// is added, or straight away when its single button is the last one. With three buttons:
		// i=0 starts row one with Statistics, i=1 adds Roster and attaches row one, and i=2 starts
		// row two with Schedule, attaching it because 2+1 equals the list size.
		LinearLayout currentRow = null;
		
		//add the views to the button layout, two per row
        for (int i = 0; i < buttonList.size(); i++) {
            if(i % 2 == 0) {
                currentRow = new LinearLayout(this);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 1dp bottom margin separates stacked rows.
                rowParams.setMargins(0, 0, 0, UiUtils.pixelsFromDips(1, this));
                currentRow.setLayoutParams(rowParams);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                currentRow.addView(buttonList.get(i));
                if(i + 1 == buttonList.size()) {
                	buttonLayout.addView(currentRow);
                }
            }
            else {
            	// An odd index always follows an even one, so currentRow was already created on
            	// the previous pass.
            	currentRow.addView(buttonList.get(i));
            	buttonLayout.addView(currentRow);
            }      
        }
		
		buttonLayout.setVisibility((buttonList.size() > 0)?View.VISIBLE:View.GONE);
		
		
	}
	
	@Override
	protected void populate() {
		
		populateTitlebar();
		
		try {
			
			// Splits the team name over two lines. "A B" gives "A" / "B", and "A B C" gives "A B"
			// / "C". With four or more words, everything after the third is dropped. A one-word
			// name is shown on a single line.
			String names[] = teamData.name.split(" ");
			int namesLen = names.length;
			
			String n1 = (namesLen > 2) ? names[0] + " " + names[1] : names[0];
			String n2 = (namesLen > 2) ? names[2] : (namesLen > 1) ? names[1] : null;
			
			format.formatTextView(rootView, R.id.team_stats_team_name, (n2 != null) ? n1 + "\n" + n2 : n1);
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// For example, a heading of "North" is shown as "NORTH DIVISION".
		format.formatTextView(rootView, R.id.team_stats_team_division, teamData.division.heading.toUpperCase() + " DIVISION");
		
		// The logo is looked up by the team's tricode in its light-background form, with an
		// ImageCacheSetter wrapping logoView as its target.
		LogoFactory.logoForTriCode(teamData.tricode, LogoFactory.BackgroundType.LIGHT, mainHandler, new ImageCacheSetter(logoView), null);
		
		View lastGamesHeader = rootView.findViewById(R.id.team_stats_last_games_header);
		// The header is shown only when there are recent games, using TeamData's heading and
		// detail texts.
		if (!teamData.lastGames.isEmpty()) {
			lastGamesHeader.setVisibility(View.VISIBLE);
			((TextView) lastGamesHeader.findViewById(R.id.header_in_page_text_left)).setText(teamData.lastGamesHeading);
			((TextView) lastGamesHeader.findViewById(R.id.header_in_page_text_right)).setText(teamData.lastGamesDetail);
		}
		else {
			lastGamesHeader.setVisibility(View.GONE);
		}
		
		// Looked up here rather than in populateViews; populateLastResults below needs it set
		// first.
		lastGamesLayout = (LinearLayout) rootView.findViewById(R.id.team_stats_last_games_layout); 
		
		populateStatRows(statRowsFrame, teamData.stats);
		
		populateStandings();
		populateLastResults();
		
		// The leaders section is kept hidden on this page.
		leadersFrame.setVisibility(View.GONE);
		
		rootView.setVisibility(View.VISIBLE);
		
	}
	
	private View getStatsButton() {
		View v;
		if (isClientTeam) {
			v = (View) inflate.inflate(R.layout.button_item_box, null);
		}
		else {
			v = (View) inflate.inflate(R.layout.button_item_box, null);
		}
		
		// Width 0 with weight 1 makes the buttons in a row share its width equally, so a lone
		// button on the last row spans the full width. The height is 45dp converted to pixels.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams( 
				0, UiUtils.pixelsFromDips(45, this));
        p.weight = 1;
 
        v.setLayoutParams(p);
 
        ((FontButton)v.findViewById(R.id.button_item_box_text)).setText("STATISTICS");
        ((ImageView)v.findViewById(R.id.button_item_box_icon)).setImageResource(R.drawable.icon_statistics);
        
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent i = new Intent(TeamActivity.this, TeamStatisticsActivity.class);
            	// TeamStatisticsActivity receives the team id under this key.
            	i.putExtra("team stats activity extra team id", teamId);
                TeamActivity.this.startActivity(i);
            }
        });
		
		// The view is kept in buttonStats as well as returned.
		return buttonStats = v;
	}
	
	private View getRosterButton() {
		View v;
		if (isClientTeam) {
			v = (View) inflate.inflate(R.layout.button_item_box, null);
		}
		else {
			v = (View) inflate.inflate(R.layout.button_item_box, null);
		}

		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams( 
				0, UiUtils.pixelsFromDips(45, this));
        p.weight = 1;

        v.setLayoutParams(p);

        ((FontButton)v.findViewById(R.id.button_item_box_text)).setText("ROSTER");
        ((ImageView)v.findViewById(R.id.button_item_box_icon)).setImageResource(R.drawable.icon_players);
        
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent i = new Intent(TeamActivity.this, SortRosterActivity.class);
            	// SortRosterActivity receives the team id under its own extra key.
            	i.putExtra("sort roster activity extra team id", teamId);
                TeamActivity.this.startActivity(i);
            }
        });
		
		// The view is kept in buttonRoster as well as returned.
		return buttonRoster = v;
	}
	
	private View getScheduleButton() {
		View v;
		if (isClientTeam) {
			v = (View) inflate.inflate(R.layout.button_item_box, null);
		}
		else {
			v = (View) inflate.inflate(R.layout.button_item_box, null);
		}

		// Same sizing as the other buttons, so it fits the two-per-row grid.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams( 
				0, UiUtils.pixelsFromDips(45, this));
        p.weight = 1;

        v.setLayoutParams(p);

        ((FontButton)v.findViewById(R.id.button_item_box_text)).setText("SCHEDULE");
        ((ImageView)v.findViewById(R.id.button_item_box_icon)).setImageResource(R.drawable.icon_cal);
        
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            }
        });
		
		return v;
	}
	
	private void populateLastResults() {
		// Cleared first, so a repeated populate does not stack duplicate rows.
		lastGamesLayout.removeAllViews();
		for (ScheduleGame game : teamData.lastGames) {
			// Each game gets one row: "vs." for a home game and "@" for an away game, followed by
			// the opponent tricode, the formatted date and the result.
			View row = inflate.inflate(R.layout.team_last_games_row, null);
			
			((FontTextView) row.findViewById( R.id.team_last_game_at )).setText( game.home ? "vs." : "@" );
			((FontTextView) row.findViewById( R.id.team_last_game_opponent )).setText( game.opponentTriCode );
			((FontTextView) row.findViewById( R.id.team_last_game_date )).setText( game.date_formatted );
			((FontTextView) row.findViewById( R.id.team_last_game_result )).setText( game.result );
			
			lastGamesLayout.addView(row);
		}
		
		// The game tracker button is appended after the rows, only when at least one game exists,
		// matching when populate shows the header.
		if (!teamData.lastGames.isEmpty()) {
			View v = inflate.inflate( R.layout.team_button_item_box_r, null );
	        ((FontButton)v.findViewById(R.id.button_item_box_text)).setText("GAME TRACKER");
	        v.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	TeamActivity.this.startActivity( new Intent(TeamActivity.this, GamestatsScheduleActivity.class) );
	            }
	        });
	        lastGamesLayout.addView(v);
		}
		
		
	}
	
	private void populateStandings() {
		
		standingsFrame.removeAllViews();
		
        // One StatsGroupView renders the division's teams using the division's primary column. The
        // team-name column width comes from dimens, and the int cast truncates it to whole pixels.
        StatsGroupView sgv = new StatsGroupView(this, true);
        sgv.setStandingsData(teamData.division, teamData.division.teams,
        		teamData.division.getPrimaryColumn(),
				(int)getResources().getDimension(R.dimen.team_name_column_width),
				false, View.GONE);
        standingsFrame.addView(sgv);
        
        // The standings button is part of the inflated layout, so only its label and click action
        // are set here; it opens StandingsActivity.
        View v = rootView.findViewById(R.id.standings_button_item);
        ((TextView)v.findViewById(R.id.button_item_box_text)).setText("STANDINGS");
        
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	TeamActivity.this.startActivity(new Intent(TeamActivity.this, StandingsActivity.class));
            }
        });
		
	}
	
	/**
	 * Adds a header followed by a four-stat row for each stat group, keeping the order of the
	 * list.
	 */
	private void populateStatRows(LinearLayout frame, ArrayList<TeamData.NamedValueStatArray> stats) {
		frame.removeAllViews();
		
		for (TeamData.NamedValueStatArray statArray : stats) {
		
			View row = inflate.inflate(R.layout.team_stat_row_view, null);
			View header = inflate.inflate(R.layout.header_in_page, null);
			
			// Groups with three or fewer stats are skipped, and groups with four or more show only
			// their first four. For example, a group of 3 adds nothing, while a group of 6 shows
			// entries 0 to 3. The row and header already inflated for a skipped group are
			// discarded.
			if(statArray.size() <= 3) {
				continue;
			}
			
			TextView headerText = ((TextView)header.findViewById(R.id.header_in_page_text));
			headerText.setText(statArray.header);
			// A null or empty header hides its text view rather than showing a blank label.
			if(statArray.header == null || statArray.header.length() == 0) {
				headerText.setVisibility(View.GONE);
			}
			
			((TextView)row.findViewById(R.id.stat_1_name)).setText(((NamedValueStat) statArray.get(0)).shortName);
			((TextView)row.findViewById(R.id.stat_1_value)).setText(((NamedValueStat) statArray.get(0)).value);
			((TextView)row.findViewById(R.id.stat_1_detail)).setVisibility(View.GONE);

			((TextView)row.findViewById(R.id.stat_2_name)).setText(((NamedValueStat) statArray.get(1)).shortName);
			((TextView)row.findViewById(R.id.stat_2_value)).setText(((NamedValueStat) statArray.get(1)).value);
			((TextView)row.findViewById(R.id.stat_2_detail)).setVisibility(View.GONE);
			
			((TextView)row.findViewById(R.id.stat_3_name)).setText(((NamedValueStat) statArray.get(2)).shortName);
			((TextView)row.findViewById(R.id.stat_3_value)).setText(((NamedValueStat) statArray.get(2)).value);
			((TextView)row.findViewById(R.id.stat_3_detail)).setVisibility(View.GONE);

			((TextView)row.findViewById(R.id.stat_4_name)).setText(((NamedValueStat) statArray.get(3)).shortName);
			((TextView)row.findViewById(R.id.stat_4_value)).setText(((NamedValueStat) statArray.get(3)).value);
			((TextView)row.findViewById(R.id.stat_4_detail)).setVisibility(View.GONE);

			// The header is added before its row so it sits above it.
			frame.addView(header);
			frame.addView(row);
		}
	}
	
	/**
	 * For each leader stat, adds the away leader's card and then the home leader's card, both with
	 * the stat's title, and shows the frame at the end.
	 */
	private void populateLeaders(LinearLayout frame, ArrayList<LeaderGraphStatValue> leaders) {
		frame.removeAllViews();
		
		for (LeaderGraphStatValue leader : leaders) {
			
			View away = inflate.inflate(R.layout.leader_view, null);
			View home = inflate.inflate(R.layout.leader_view, null);
			
			populateLeaderView(away, leader.awayLeader, leader.title);
			populateLeaderView(home, leader.homeLeader, leader.title);
			
			frame.addView(away);
			frame.addView(home);
		}
		
		frame.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Fills one leader card with the player's name and two stat texts, sets its category label to
	 * empty, loads the thumbnail and makes the card open the player page.
	 */
	private void populateLeaderView(View away, LeaderGraphStatValue.Leader awayLeader, String category) {
		
		((TextView) away.findViewById(R.id.leader_view_player_name)).setText(awayLeader.name);
		((TextView) away.findViewById(R.id.leader_view_category)).setText("");
		((TextView) away.findViewById(R.id.leader_view_stat_primary)).setText(awayLeader.stat0Text);
		((TextView) away.findViewById(R.id.leader_view_stat_secondary)).setText(awayLeader.stat1Text);
		
		ImageView away_head = ((ImageView)away.findViewById(R.id.leader_view_thumb));
		
		 //set thumb
        if (ImageCache.containsImageForUrl(awayLeader.imageUrl)) {
            // A cached thumbnail is set at once, without a request.
            away_head.setImageBitmap(ImageCache.cachedImageForUrl(awayLeader.imageUrl));
        }
        else {
            // player thumb is not cached, retrieve it
            ImageCache.retreiveImage(mainHandler, awayLeader.imageUrl, new ImageCache.ImageCacheListener() {
				@Override
				public void onImageRetreived(String url, final Bitmap bmp, Object data) {
					// The ImageView passed as the last argument to retreiveImage comes back here
					// as data, so each callback updates its own card. The bitmap is applied
					// through runOnUiThread.
					final ImageView v = (ImageView) data;
					 TeamActivity.this.runOnUiThread(new Runnable() {
		                    @Override
		                    public void run() {
		                    	v.setImageBitmap(bmp);
		                    }
		                });
				}}, away_head);
        }
        // The tag lets onClick recognise a leader card and read the player id from it; the
        // activity itself handles the click.
        away.setTag(awayLeader);
		away.setOnClickListener(this);
		 	
	}
	
	@Override
    public void onClick(View v){
            
        // Only views tagged with a Leader open PlayerActivity with that leader's id. Every click,
        // leader or not, is still passed on to the base onClick afterwards.
        if(v.getTag() != null && v.getTag() instanceof LeaderGraphStatValue.Leader) {
            
            LeaderGraphStatValue.Leader leader = (LeaderGraphStatValue.Leader)v.getTag();
            
            Intent i = new Intent(this, PlayerActivity.class);
            i.putExtra("Player activity extra player id", leader.id);
            startActivity(i);
            
        }
        
        super.onClick(v);
    }
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_roster;
	}

}
