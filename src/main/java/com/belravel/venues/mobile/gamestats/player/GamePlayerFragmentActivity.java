/*
 * Hosts player statistics in a BoxPlayersFragment rather than building its own list. Loading
 * parses the node into the inherited dataPlayer before the superclass load runs, and the fragment
 * gets that data when it is first created. The LoadListener callbacks show and hide the spinner,
 * and each autoupdate also refreshes the fragment.
 */
package com.belravel.venues.mobile.gamestats.player;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.fragment.support.SupportLoadingFragment;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.GameStatsActivity;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerData;
import com.belravel.venues.mobile.gamestats.player.fragment.BoxPlayersFragment;
import com.belravel.venues.mobileapp.R;

public class GamePlayerFragmentActivity extends GameStatsActivity implements View.OnClickListener,
		SupportLoadingFragment.LoadListener
{

	private BoxPlayersFragment playersFragment;
	private View rootView;
	private String unavailable_text;
	private View boxButton;
	private View playerButton;
	private View playsButton;
	private View shotsButton;
	private View topFrame;
	private BoxType selectedType;

	public enum BoxType
	{
		BOX, PLAYER, PLAYS, SHOTS
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		enableTitlebarButtons();
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		// NONE occurs only when the sport is neither NBA nor NFL, and only then is a centered
		// title set.
		if (getPosition() == SegButtonPosition.NONE)
			titlebar.setCenterTitleAndWidth("PLAYER STATISTICS", Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	@Override
	protected void populateViews()
	{
		super.populateViews();

		setContentView(R.layout.game_player_fragment_activity);

		rootView = findViewById(R.id.game_player_activity_root);

		// Looking up the tagged fragment first keeps one the fragment manager already holds, for
		// example after recreation, instead of adding a second one.
		playersFragment = (BoxPlayersFragment) getFragmentManager().findFragmentByTag(
				"playerFrag");

		if (playersFragment == null)
		{
			playersFragment = BoxPlayersFragment.newInstance(gameId, dataPlayer);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.game_player_activity_scrolling_frame, playersFragment, "playerFrag");
			ft.commit();
		}

	}

	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_GAMESTATS_PLAYER;
	}

	@Override
	protected int getCannedLoadingId()
	{
		return canned_resources.get(gameId).get(0).intValue();
	}

	@Override
	protected void loadWithNode(Node node)
	{
		dataPlayer = new GamePlayerData(node, gameId);
		unavailable_text = dataPlayer.unavailable_text;

		// dataPlayer is assigned before super.loadWithNode, so the superclass load already sees
		// the new player data.
		super.loadWithNode(node);
	}

	@Override
	protected boolean loadRequired()
	{
		return false;
	}

	@Override
	protected void populate()
	{
	}

	public void checkAvailability(String text)
	{
		// Replaces the screen with the given text only when box score data exists and is in the
		// PREVIEW state; otherwise nothing changes.
		if (dataBoxScore != null && dataBoxScore.box_state == BoxScoreData.BoxState.PREVIEW)
		{
			setNoContentView();
			((TextView) findViewById(R.id.no_content_text)).setText(text);
		}
	}

	@Override
	protected SegButtonPosition getPosition()
	{
		// Unlike GamePlayerActivity, every sport other than NBA and NFL gets NONE.
		return isNBAFeature ? SegButtonPosition.CENTER
				: isNFLFeature ? SegButtonPosition.RIGHT : SegButtonPosition.NONE;
	}

	@Override
	public void onLoadBegin()
	{
		super.postShowSpinner();
	}

	@Override
	public void onLoadComplete()
	{
		super.postHideSpinner();

		enableTitlebarButtons();
	}

	@Override
	public void autoupdate()
	{
		super.autoupdate();

		if (playersFragment != null)
			playersFragment.refresh();
	}
}
