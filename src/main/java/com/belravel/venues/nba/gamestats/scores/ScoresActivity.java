/*
 * Shows scores grouped by day. The loading base class fetches the resource named by
 * getLoadingPath, loadWithNode parses it into ScoresData, and populate flattens that into header
 * and game rows for a HomeListAdapter. The activity is also the adapter's image listener: it
 * places each downloaded logo into the visible row tagged with that game's id. Tapping a game row
 * opens the box score for that game.
 */
package com.belravel.venues.nba.gamestats.scores;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.venues.mobile.home.HomeListAdapter;
import com.belravel.venues.mobile.home.HomeRow;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;

public class ScoresActivity extends ListLoadingActivity<HomeRow> implements ImageCache.ImageCacheListener {
	private ScoresData data;
	private ArrayList<HomeRow> scoresRows;
	
	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_SCORES;
	}

	/**
	 * Must run before populate, which iterates data.
	 */
	@Override
	protected void loadWithNode(Node node) {
		data = new ScoresData(node);
	}
	
	@Override
	protected void populate() {
		// Each day adds a header row with its name followed by one row per game, so two days with
		// 3 and 2 games give 7 rows.
		scoresRows = new ArrayList<HomeRow>();
		for (ScoresDay day : data) {
			scoresRows.add(new HomeRow(day.name));
			for (ScoresGame game : day) {
				scoresRows.add(new HomeRow(game));
			}
		}
		listAdapter.setItems(scoresRows);
		list.invalidateViews();
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth("DRAW", Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}

	@Override
	protected ArrayListAdapter<HomeRow> getAdapter() {
		HomeListAdapter h = new HomeListAdapter(this, new ArrayList<HomeRow>());
		h.setCacheListener(this,this.mainHandler);
		return h;
	}

	@Override
	public void onImageRetreived(String url, Bitmap bitmap, Object requestId) {
		
		if( requestId instanceof ScoresGame ){
			ScoresGame game = (ScoresGame)requestId;
			View cell = list.findViewWithTag(game.game_id);
			// A row scrolled off screen is not found by its tag, and in that case the image is
			// dropped.
			if(cell == null || bitmap == null)
				return;
			
			int viewId;
			// The away team's logo URL fills the left slot and any other URL fills the right. For
			// example, with away code AAA, a URL equal to AAA's light logo goes to
			// schedule_item_logo_left.
			if(url.equals(LogoFactory.logoUrl(game.away_team.triCode, LogoFactory.BackgroundType.LIGHT)))
				viewId = R.id.schedule_item_logo_left;
			else
				viewId = R.id.schedule_item_logo_right;
				
			format.formatImageView(cell, viewId, bitmap);
			format.setViewVisibility(cell,viewId, View.VISIBLE);
		}else if( requestId instanceof ScheduleGame ){
			ScheduleGame game = (ScheduleGame)requestId;
			View cell = list.findViewWithTag(game.id);
			if(cell == null || bitmap == null)
				return;
			
			int viewId;
			// In a home game the opponent's logo goes left, and in an away game it goes right,
			// with the other logo taking the opposite slot. The visiting side therefore always
			// lands on the left, as it does for scores games.
			if(url.equals(LogoFactory.logoUrl(game.opponentTriCode, LogoFactory.BackgroundType.LIGHT))){
				if(game.home)
					viewId = R.id.schedule_item_logo_left;
				else
					viewId = R.id.schedule_item_logo_right;
			}else{
				if(game.home)
					viewId = R.id.schedule_item_logo_right;
				else
					viewId = R.id.schedule_item_logo_left;
			}
			
			format.formatImageView(cell, viewId, bitmap);
			format.setViewVisibility(cell,viewId, View.VISIBLE);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		HomeRow row = listAdapter.itemAtIndex(position);
		switch(row.type){
		// Both kinds of game row open the box score with the game id under the same extra key, and
		// header rows and other types do nothing.
		case SCHEDULE:
			Intent intent = new Intent(this, BoxScoreActivity.class);
			intent.putExtra( "Gametracker activity extra game id", row.game.id );
			super.startActivity(intent);
			break;
		case SCORES_GAME:
			Intent i = new Intent(this, BoxScoreActivity.class);
			i.putExtra( "Gametracker activity extra game id", row.scoresGame.game_id );
			super.startActivity(i);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_gs_sched;
	}
}
