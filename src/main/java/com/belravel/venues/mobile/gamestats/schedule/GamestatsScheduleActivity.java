/*
 * Shows a team's game schedule as one scrolling list and opens the box score when a finished or
 * scheduled game is tapped. loadWithNode parses the loaded document into ScheduleData, and
 * populate turns it into rows: a header row for each section, followed by a row for each of that
 * section's games. Team logos arrive later through onImageRetreived, which finds the matching row
 * view on screen and puts the logo on the left or right side. Clicks on the calendar button go to
 * addToCalendar, and all other clicks go to the base class.
 */
package com.belravel.venues.mobile.gamestats.schedule;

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
import com.belravel.venues.mobile.gamestats.schedule.data.GameSection;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleData;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.venues.mobile.gamestats.schedule.list.ScheduleListAdapter;
import com.belravel.venues.mobile.gamestats.schedule.list.ScheduleRow;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import java.util.ArrayList;

public class GamestatsScheduleActivity extends ListLoadingActivity<ScheduleRow> implements ImageCache.ImageCacheListener
{
	// Data
	private ScheduleData data;
	
	@Override
	protected int getLoadingPath() { return R.string.LOADING_PATH_GAME_LIST; }
	@Override
	protected void loadWithNode(Node node) 
	{
		// Replaces any earlier result, so each load rebuilds the whole schedule; populate reads
		// this field, so it only works after this has run.
		data = new ScheduleData(node);
	}
	@Override
	protected void populate() {
		// Flattens the two levels into one list: sections A (2 games) and B (1 game) become the
		// rows A, game, game, B, game.
		ArrayList<ScheduleRow> games_list = new ArrayList<ScheduleRow>();
		
		// Populate the data for the list
		for (GameSection section : data) {
			games_list.add(new ScheduleRow(section));
			for (ScheduleGame game : section) {
				// Each game row gets the single client team that the whole schedule shares.
				games_list.add(new ScheduleRow(game, data.client));
			}
		}
		listAdapter.setItems(games_list);
		// Redraws the rows already on screen from the new items.
		list.invalidateViews();
	}
	@Override
	protected ArrayListAdapter<ScheduleRow> getAdapter() {
		// The adapter starts empty; populate fills it once data is loaded.
		return new ScheduleListAdapter(this, new ArrayList<ScheduleRow>(), mainHandler, this);
	}
	
	@Override
	protected void populateTitlebar() 
	{
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth("GAME TRACKER", Titlebar.LABEL_WIDTH_ONE_BUTTON);
	}
	
	
	// List Listener
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
		ScheduleRow row = listAdapter.itemAtIndex(position);
		switch (row.type) 
		{
			// Final and scheduled games both open the box score with the game id under the same
			// extra key; any other row type does nothing.
			case GAME_FINAL: {
				Intent intent = new Intent(this, BoxScoreActivity.class);
				intent.putExtra("Gametracker activity extra game id", row.game.id);
				super.startActivity(intent);
				break;
			}
			case GAME_SCHEDULED: {
				Intent intent = new Intent(this, BoxScoreActivity.class);
				intent.putExtra("Gametracker activity extra game id", row.game.id);
				super.startActivity(intent);
				break;
			}
			default:
				break;
		}
		
		
	}
	// Images
	@Override
	public synchronized void onImageRetreived(String key, Bitmap image, Object tag) 
	{
		if(tag instanceof ScheduleGame){
			ScheduleGame game = (ScheduleGame) tag;
			int imageResource;
			// Rows are found by a tag equal to the game id; if no view on screen carries it, or
			// the image is null, the result is dropped.
			View row = this.list.findViewWithTag(game.id);
			if (row != null && image != null) {
				// A key that matches the opponent's light-background logo goes on the left for a
				// home game and the right for an away game; any other key is taken as the client
				// logo and gets the other side, e.g. home=false puts the client logo on the left.
				if(key.equals(LogoFactory.logoUrl(game.opponentTriCode, LogoFactory.BackgroundType.LIGHT))){
					if(game.home){ imageResource = R.id.schedule_item_logo_left; }
					else { imageResource = R.id.schedule_item_logo_right; }
				}
				else{
					if(game.home){ imageResource = R.id.schedule_item_logo_right; }
					else { imageResource = R.id.schedule_item_logo_left; }
				}
				super.format.formatImageView(row, imageResource, image);
				super.format.setViewVisibility(row, imageResource, View.VISIBLE);
			}
		}
	}
	
	// Calendar
	private View calDownloadButton;
	
	@Override
	public void onClick(View v) {
		// Only the calendar button is handled here, and only once that view exists; every other
		// click goes to the base class.
		if (calDownloadButton != null && v.equals(calDownloadButton)) {
			addToCalendar();
		}
		else {
			super.onClick(v);
		}
	}
	
	private void addToCalendar(){
	}
	
	// Web activity and analytics
	protected Intent getIntentForWebActivity(){ return new Intent(this, WebActivity.class); }
	/**
	 * Key strings for the extras of the intent that getIntentForWebActivity builds.
	 */
	protected String getIntentExtraTitleKeyForWebActivity(){ return "Web activity extra title"; }
	protected String getIntentExtraUrlKeyForWebActivity() { return "Web activity extra url"; }
	protected String getIntentExtraResourceMajorKeyForWebActivity(){ return "Web activity extra analytics major res"; }
	protected String getIntentExtraResourceMinorKeyForWebActivity(){ return "Web activity extra analytics minor res"; }
	@Override
	protected int getAnalyticsMajorResource(){ return R.string.analytics_res_major_gs_sched; }

}
