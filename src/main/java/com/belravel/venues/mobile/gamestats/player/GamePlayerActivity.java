/*
 * Shows per-player game stats for one team at a time, switched by the away and home segment
 * buttons. The loaded node becomes GamePlayerData, and populate turns each team into a flat list
 * of section headers, each followed by its players. It then shows the team last chosen, or the
 * data's default team on the first load, or a no-content message when both teams have no rows. The
 * selected team is kept in a field so a refresh keeps the same board. selectTeam is the one place
 * that swaps the adapter items and the button states.
 */
package com.belravel.venues.mobile.gamestats.player;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.StatGroupHeaderCell;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerData;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerPlayer;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerSection;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerTeam;
import com.belravel.venues.mobile.gamestats.player.list.GamePlayerAdapter;
import com.belravel.venues.mobile.gamestats.player.list.GamePlayerRow;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;

public class GamePlayerActivity extends GameStatsActivity implements View.OnClickListener, StatGroupHeaderCell.StatsGroupHeaderCellListener
{
	
	
	
	private View buttonAway;
	private View buttonHome;
	private TextView buttonAwayText;
	private TextView buttonHomeText;
	private ListView list;
	
	private ArrayList<GamePlayerRow> rowsAway;
	private ArrayList<GamePlayerRow> rowsHome;
	private GamePlayerAdapter listAdapter;
	private GamePlayerData data;
	
	/* The team selected by the widget. On reload, the same view should be shown */
	private GamePlayerData.Team selectedTeam;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Cleared before super.onCreate so the first populate falls back to the data's default
		// team.
		selectedTeam = null;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews()
	{
		// Inflate our UI from its XML layout description.
		setContentView(R.layout.game_player_activity);
		
		list = (ListView) findViewById(R.id.game_player_activity_list);
		listAdapter = new GamePlayerAdapter(this, rowsAreClickable());
		list.setAdapter(listAdapter);
		
		buttonAway = findViewById(R.id.game_player_activity_button_away);
		buttonAway.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_l_state_root) + BaseConfig.getCurrentResourceId()));
		buttonAwayText = (TextView) buttonAway.findViewById(R.id.page_seg2_l_text);
		buttonAway.setOnClickListener(this);
		// Both team buttons stay hidden until populate has team names to put on them.
		buttonAway.setVisibility(View.GONE);
		
		buttonHome = findViewById(R.id.game_player_activity_button_home);
		buttonHome.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, resources.getString(R.string.page_seg_r_state_root) + BaseConfig.getCurrentResourceId()));
		buttonHomeText =  (TextView) buttonHome.findViewById(R.id.page_seg2_r_text);
		buttonHome.setOnClickListener(this);
		buttonHome.setVisibility(View.GONE);
	}

	@Override
	protected int getLoadingPath()
	{
		return isNFLFeature?R.string.LOADING_PATH_GAMESTATS_PLAYER_NFL:R.string.LOADING_PATH_GAMESTATS_PLAYER;
	}

	@Override
	protected String getLoadingId()
	{
		return gameId;
	}

	@Override
	protected int getCannedLoadingId()
	{
		// Uses the third entry of this game's canned resource list; GamePlayerFragmentActivity
		// reads the first entry for its own load.
		return canned_resources.get(gameId).get(2).intValue();
	}

	@Override
	protected void loadWithNode(Node node)
	{
		data = new GamePlayerData(node, gameId);
	}
	
	@Override
	public boolean shouldAutoupdate()
	{
		return true;
	}
	
	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}

	private boolean rowsAreClickable()
	{
		// Always false, so the adapter is built with non-clickable rows.
		return false;
	}
	
	@Override
	protected void populate()
	{
	
		if (isNHLFeature)
		{
			titlebar.setCenterTitleAndWidth("Player Statistics", Titlebar.LABEL_WIDTH_ONE_BUTTON);
		}
		
		buttonAwayText.setText(data.awayTeam.name);
		buttonHomeText.setText(data.homeTeam.name);
		buttonAway.setVisibility(View.VISIBLE);
		buttonHome.setVisibility(View.VISIBLE);
		
		rowsHome = rowsForTeam(data.homeTeam);
		rowsAway = rowsForTeam(data.awayTeam);
		
		// The no-content view appears only when both teams are empty. If just one team has rows,
		// the empty team can still be selected and shows an empty list.
		if (rowsHome.isEmpty() && rowsAway.isEmpty())
		{
			setNoContentView();
			((TextView) findViewById(R.id.no_content_text)).setText("There are no player stats to display for this game. Come back when the game starts.");
		}
		else if (selectedTeam == null)
		{
			selectTeam(data.defaultTeam);
		}
		else
		{
			selectTeam(selectedTeam);
		}
	}
	
	/* Returns the rows for a given team, empty sections not included */
	private ArrayList<GamePlayerRow> rowsForTeam(GamePlayerTeam team)
	{
		ArrayList<GamePlayerRow> rows = new ArrayList<GamePlayerRow>();
		ArrayList<GamePlayerPlayer> temp;
		for (GamePlayerSection section: team)
		{
			// Players are gathered first so that a section is emitted only when it has at least
			// one player. For example, sections with 3, 0 and 2 players give a header, 3 players,
			// a header and 2 players: seven rows in all.
			temp = new ArrayList<GamePlayerPlayer>();
			
			for (GamePlayerPlayer player: section.players)
				temp.add(player);

			if (!temp.isEmpty())
			{
				rows.add(new GamePlayerRow(section));
				
				for (GamePlayerPlayer player : temp)
				{
					rows.add(new GamePlayerRow(player));
				}
			}
		}
		return rows;
	}
	
	@Override
	protected SegButtonPosition getPosition 
	() {
		// NBA gives CENTER and NFL gives RIGHT, checked in that order; NHL gives NONE, and any
		// other sport falls back to CENTER.
		return isNBAFeature? SegButtonPosition.CENTER: isNFLFeature? SegButtonPosition.RIGHT: isNHLFeature? SegButtonPosition.NONE : SegButtonPosition.CENTER;
	}

	/*****************************************************************************************************************
	 * When the user selects a team, the adapter contents are updated to show only stats for that team
	 * Selected board stays in place on refresh
	 *****************************************************************************************************************/
	@Override
	public void onClick(View v)
	{
		if (v.equals(buttonAway))
		{
			selectTeam(GamePlayerData.Team.Away);
		}
		else if (v.equals(buttonHome))
		{
			selectTeam(GamePlayerData.Team.Home);
		}
		
		// The superclass handler runs after every click, including clicks on the team buttons.
		super.onClick(v);
	}

	private void selectTeam(GamePlayerData.Team team)
	{
		this.selectedTeam = team;
		// Requires a non-null team, because switching on a null enum throws a
		// NullPointerException.
		switch (selectedTeam)
		{
			case Away:
				buttonAway.setSelected(true);
				buttonHome.setSelected(false);
				listAdapter.setItems(rowsAway);
				break;
			case Home:
				buttonAway.setSelected(false);
				buttonHome.setSelected(true);
				listAdapter.setItems(rowsHome);
				break;
		}
		// Forces the visible rows to redraw with the newly set items.
		list.invalidateViews();
	}
	
	@Override
	public void onStatsGroupHeaderCellClicked(StatGroupHeaderCell cell, Object item)
	{
		// Only redraws the list so the rows reflect the header cell's new state; no data is
		// reloaded.
		list.invalidateViews();
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_gs_player;
	}
	@Override
	protected String getAnalyticsMinorString()
	{
		return gameId;
	}
}
