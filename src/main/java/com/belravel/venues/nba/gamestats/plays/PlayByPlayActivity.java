/*
 * Loads the play-by-play feed for one game into PlaysData, read here as an indexed list of
 * periods, each a list of plays. populate hides period buttons the feed lacks, keeps or picks the
 * shown period, and calls showPlays, the one place that rebuilds the list rows from the period
 * index and the scoring filter. The filter and period buttons change that state and call showPlays
 * again, but only once data exists. Tapping a row whose play has a replay starts the camera
 * selection screen with the replay id and description.
 */
package com.belravel.venues.nba.gamestats.plays;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.live.cameras.CameraSelectionActivity;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobileapp.R;
import com.belravel.venues.nba.gamestats.plays.data.Play;
import com.belravel.venues.nba.gamestats.plays.data.Plays;
import com.belravel.venues.nba.gamestats.plays.data.PlaysData;
import com.belravel.venues.nba.gamestats.plays.list.PlayListAdapter;
import com.belravel.venues.nba.gamestats.plays.list.PlayRow;

import java.util.ArrayList;

/**
 * Play-by-play of one game, one period at a time (1st to 4th, OT holds every later period), with
 * all plays or only the scoring ones. A play with a replay opens its camera angles.
 */
public class PlayByPlayActivity extends LoadingActivity implements AdapterView.OnItemClickListener, ImageCache.ImageCacheListener {

	public static final String EXTRA_GAME_ID = "play by play activity game id";

	/**
	 * Position of the fifth button; that button shows index 4 and every period after it.
	 */
	private static final int INDEX_OT = 4;

	private String gameId;
	private PlaysData data;
	/** Index of the shown period; INDEX_OT shows every period from the fifth on. */
	private int period = -1;
	private boolean scoringOnly;

	private ListView list;
	private PlayListAdapter listAdapter;
	private View buttonAll, buttonScoring;
	private View[] periodButtons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		gameId = getIntent().getStringExtra(EXTRA_GAME_ID);
		// A missing id becomes empty, so the loading id and analytics string are never null.
		if (gameId == null)
			gameId = "";
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_GAMESTATS_PLAYS;
	}

	@Override
	protected String getLoadingId() {
		return gameId;
	}

	@Override
	protected boolean loadRequired() {
		return data == null;
	}

	@Override
	protected boolean usesRefreshButton() {
		return true;
	}

	@Override
	public boolean shouldAutoupdate() {
		return true;
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new PlaysData(node);
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.play_by_play_activity);

		list = (ListView) findViewById(R.id.play_by_play_activity_list);
		listAdapter = new PlayListAdapter(this);
		// Images the adapter fetches come back to onImageRetreived on the main handler.
		listAdapter.setCacheListener(this, mainHandler);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);

		buttonAll = findViewById(R.id.play_by_play_activity_button_all_plays);
		buttonScoring = findViewById(R.id.play_by_play_activity_button_scoring_plays);
		buttonAll.setOnClickListener(this);
		buttonScoring.setOnClickListener(this);

		periodButtons = new View[] {
				findViewById(R.id.play_by_play_activity_button_1st),
				findViewById(R.id.play_by_play_activity_button_2nd),
				findViewById(R.id.play_by_play_activity_button_3rd),
				findViewById(R.id.play_by_play_activity_button_4th),
				findViewById(R.id.play_by_play_activity_button_ot) };
		for (View b : periodButtons)
			b.setOnClickListener(this);
	}

	@Override
	protected void populate() {
		titlebar.setCenterTitleAndWidth(data.title, Titlebar.LABEL_WIDTH_ONE_BUTTON);
		listAdapter.setTeams(data.homeTeam, data.awayTeam);

		format.formatTextView(this, R.id.pbp_activity_home_label, data.homeTeam.triCode);
		format.formatTextView(this, R.id.pbp_activity_away_label, data.awayTeam.triCode);
		LogoFactory.logoForTriCode(data.homeTeam.triCode, LogoFactory.BackgroundType.LIGHT, mainHandler, this, R.id.pbp_activity_home_logo);
		LogoFactory.logoForTriCode(data.awayTeam.triCode, LogoFactory.BackgroundType.LIGHT, mainHandler, this, R.id.pbp_activity_away_logo);

		for (int i = 0; i < periodButtons.length; i++)
			periodButtons[i].setVisibility(i < data.size() ? View.VISIBLE : View.GONE);

		// The first load opens the feed's default period, a later one keeps the user's choice.
		if (period < 0 || period >= data.size())
			period = defaultPeriod();

		showPlays();
	}

	/**
	 * DefaultPeriod names a period by its label or by its number (1 for the first); otherwise the
	 * latest period is shown.
	 */
	private int defaultPeriod() {
		// A label match wins first; a match found at index 6 returns 4, since the OT button covers
		// it.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).heading.equals(data.default_tab))
				return Math.min(i, INDEX_OT);
		}
		try {
			// A numeric tab counts from 1: "2" gives index 1, and "6" with six periods gives 5,
			// clamped to 4.
			int n = Integer.parseInt(data.default_tab.trim()) - 1;
			if (n >= 0 && n < data.size())
				return Math.min(n, INDEX_OT);
		} catch (NumberFormatException e) {
		}
		// Falls back to the latest period, clamped to OT: three periods give 2, and an empty feed
		// gives max(0, -1) = 0.
		return Math.max(0, Math.min(data.size() - 1, INDEX_OT));
	}

	private void showPlays() {
		for (int i = 0; i < periodButtons.length; i++)
			periodButtons[i].setSelected(i == period);
		buttonAll.setSelected(!scoringOnly);
		buttonScoring.setSelected(scoringOnly);

		ArrayList<PlayRow> rows = new ArrayList<PlayRow>();
		// For periods 0 to 3 the loop runs once; for OT it runs from index 4 to the end, so with
		// seven periods it gathers 4, 5 and 6 in order.
		for (int i = period; i < data.size() && (i == period || period == INDEX_OT); i++) {
			Plays plays = data.get(i);
			for (Play play : plays) {
				if (scoringOnly && !play.scoring)
					continue;
				// HOME and AWAY plays become rows marked with their side (true for home); any
				// other type gets the row without a side.
				switch (play.type) {
				case HOME:
					rows.add(new PlayRow(play, true));
					break;
				case AWAY:
					rows.add(new PlayRow(play, false));
					break;
				default:
					rows.add(new PlayRow(play));
					break;
				}
			}
		}
		// A period or filter with no plays still gets one placeholder row.
		if (rows.isEmpty())
			rows.add(new PlayRow(PlayRow.PlayRowType.NoPlay));

		listAdapter.setItems(rows);
		list.invalidateViews();
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored until the feed has loaded, since showPlays reads data.
		if (data != null) {
			if (v.equals(buttonAll) || v.equals(buttonScoring)) {
				scoringOnly = v.equals(buttonScoring);
				showPlays();
			}
			for (int i = 0; i < periodButtons.length; i++) {
				if (v.equals(periodButtons[i])) {
					period = i;
					showPlays();
				}
			}
		}
		// Runs for every tap, so the superclass's own buttons keep working.
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlayRow row = (PlayRow) parent.getItemAtPosition(position);
		// Rows with no play, and plays without a replay, do nothing when tapped.
		if (row.play != null && row.play.has_replay) {
			Intent i = new Intent(this, CameraSelectionActivity.class);
			i.putExtra(CameraSelectionActivity.EXTRA_REPLAY_ID, row.play.replay_id);
			i.putExtra(CameraSelectionActivity.EXTRA_REPLAY_TITLE, row.play.description);
			super.startActivity(i);
		}
	}

	/**
	 * Team logos are tagged with their view id; row thumbnails land in the cache and the list
	 * redraws to show them.
	 */
	@Override
	public void onImageRetreived(String url, Bitmap bitmap, Object tag) {
		if (bitmap == null)
			return;
		// An Integer tag sets that view's image directly; any other tag only redraws the rows, and
		// only once the list exists.
		if (tag instanceof Integer) {
			ImageView v = (ImageView) findViewById((Integer) tag);
			if (v != null)
				v.setImageBitmap(bitmap);
		} else if (list != null) {
			list.invalidateViews();
		}
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gt_pbp;
	}

	@Override
	protected String getAnalyticsMinorString() {
		return gameId;
	}
}
