/*
 * Renders play-by-play rows in one of four layouts chosen by each PlayRow's type, and recycles
 * views separately per type. Home and away rows show the time, both scores and the description,
 * plus either the team logo or a player headshot. An image missing from ThumbnailCache is
 * requested through the listener and handler given to setCacheListener, with the row's Play as
 * request id. Both teams must be supplied, by setTeams or the three-argument constructor, before
 * any logo row renders. Rows are enabled only for home and away plays that have a replay, and none
 * when Config.CANNED is set.
 */
package com.belravel.venues.nba.gamestats.plays.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.venues.mobile.util.LogoFactory;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

public class PlayListAdapter extends ArrayListAdapter<PlayRow> {

	private ImageCache.ImageCacheListener imageListener;
	private Handler mainHandler;
	private BoxScoreTeam homeTeam;
	private BoxScoreTeam awayTeam;
	
	/**
	 * Leaves both teams null, so setTeams must be called before a logo row is drawn.
	 */
	public PlayListAdapter(Context c) {
		super(c);
	}
	
	public PlayListAdapter(Context c, BoxScoreTeam home, BoxScoreTeam away) {
		super(c);
		this.homeTeam = home;
		this.awayTeam = away;
	}

	public void setTeams(BoxScoreTeam home, BoxScoreTeam away){
		this.homeTeam = home;
		this.awayTeam = away;
	}
	
	/**
	 * The listener receives finished downloads, and mainHandler is passed along with it on each
	 * ThumbnailCache request.
	 */
	public void setCacheListener(ImageCache.ImageCacheListener listener, Handler mainHandler){
		this.imageListener = listener;
		this.mainHandler = mainHandler;
	}
	
	/**
	 * The ordinal serves as the view type, so values run from 0 to 3 and stay below
	 * getViewTypeCount. A recycled view therefore always comes from a row of the same type and
	 * already has the matching layout.
	 */
	@Override
	public int getItemViewType(PlayRow r) {
		return r.type.ordinal();
	}
	
	@Override
	public int getViewTypeCount() {
		return PlayRow.PlayRowType.values().length;
	}
	
	/**
	 * Neutral and no-play rows are never enabled, and home and away rows are enabled only when
	 * their play has a replay.
	 */
	@Override
	public boolean isEnabled(int position) {
		if(Config.CANNED)
			return false;
		PlayRow r = (PlayRow) getItem(position);
		switch(r.type){
		case Home:
		case Away:
			return r.play.has_replay;
		default:
			return false;
		}
	}
	
	/**
	 * Returning false makes the list ask isEnabled for each position, which the replay rule
	 * depends on.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	/**
	 * Because getItemViewType keeps a separate recycling pool per type, each helper receives
	 * either null or a view with its own layout, and inflates only in the null case.
	 */
	@Override
	protected View getView(View convertView, PlayRow r, int position) {
		switch(r.type){
		case Home:
			convertView =  getHomePlayView(convertView, r);
			break;
		case Away:
			convertView =  getAwayPlayView(convertView, r);
			break;
		case Neutral:
			convertView =  getNeutralPlayView(convertView, r);
			break;
		case NoPlay:
			convertView =  getNoPlayView(convertView);
			break;
		default:
			break;
		}
		return convertView;
	}
	
	private View getHomePlayView(View convertView, PlayRow r) {
		if(convertView == null)
			convertView = inflate.inflate(R.layout.play_by_play_home_list_item, null);
		this.format.formatTextView(convertView, R.id.pbp_home_list_item_time, r.play.time);
		this.format.formatTextView(convertView, R.id.pbp_home_list_item_team_score, r.play.team_score);
		this.format.formatTextView(convertView, R.id.pbp_home_list_item_opp_score, r.play.opp_score);
		this.format.formatTextView(convertView, R.id.pbp_home_list_item_play_description, r.play.description);
		// The logo and headshot groups are both set on every bind, because a recycled view may
		// still be in the other state.
		if(r.play.logo){
			this.format.setViewVisibility(convertView, R.id.pbp_home_list_item_logo_group, View.VISIBLE);
			this.format.setViewVisibility(convertView, R.id.pbp_home_list_item_headshot_group, View.GONE);
			String imgURL = LogoFactory.logoUrl(homeTeam.triCode, LogoFactory.BackgroundType.LIGHT);
			if(ThumbnailCache.containsImageForUrl(imgURL))
				this.format.formatImageView(convertView, R.id.pbp_home_list_item_logo_thumb, ThumbnailCache.cachedImageForUrl(imgURL));
			else{
				// The logo image stays hidden until the download arrives. The request is keyed by
				// the Play, so the listener can match the result to this row.
				this.format.setViewVisibility(convertView, R.id.pbp_home_list_item_logo_thumb, View.GONE);
				ThumbnailCache.retreiveImage(mainHandler,imgURL,imageListener,r.play);				
			}
		}else{
			this.format.setViewVisibility(convertView, R.id.pbp_home_list_item_headshot_group, View.VISIBLE);
			this.format.setViewVisibility(convertView, R.id.pbp_home_list_item_logo_group, View.GONE);
			// When the headshot is not cached, the image is cleared first so a recycled row does
			// not keep the previous play's picture, and then a download is requested.
			if(ThumbnailCache.containsImageForUrl(r.play.thumb_url))
				this.format.formatImageView(convertView, R.id.pbp_home_list_item_headshot_thumb, ThumbnailCache.cachedImageForUrl(r.play.thumb_url));
			else{
				((ImageView)convertView.findViewById(R.id.pbp_home_list_item_headshot_thumb)).setImageBitmap(null);
				ThumbnailCache.retreiveImage(mainHandler,r.play.thumb_url,imageListener,r.play);
			}
		}
		// Matches isEnabled, so the row view's own enabled state reflects whether a replay exists.
		convertView.setEnabled(r.play.has_replay);
		// Tagging the row with the description lets a findViewWithTag lookup find this row later.
		convertView.setTag(r.play.description);
		return convertView;
	}

	/**
	 * Follows the same steps as getHomePlayView, but with the away layout ids and awayTeam's
	 * triCode for the logo URL.
	 */
	private View getAwayPlayView(View convertView, PlayRow r) {
		if(convertView == null)
			convertView = inflate.inflate(R.layout.play_by_play_away_list_item, null);
		this.format.formatTextView(convertView, R.id.pbp_away_list_item_time, r.play.time);
		this.format.formatTextView(convertView, R.id.pbp_away_list_item_team_score, r.play.team_score);
		this.format.formatTextView(convertView, R.id.pbp_away_list_item_opp_score, r.play.opp_score);
		this.format.formatTextView(convertView, R.id.pbp_away_list_item_play_description, r.play.description);
		if(r.play.logo){
			this.format.setViewVisibility(convertView, R.id.pbp_away_list_item_logo_group, View.VISIBLE);
			this.format.setViewVisibility(convertView, R.id.pbp_away_list_item_headshot_group, View.GONE);
			String imgURL = LogoFactory.logoUrl(awayTeam.triCode, LogoFactory.BackgroundType.LIGHT);
			if(ThumbnailCache.containsImageForUrl(imgURL))
				this.format.formatImageView(convertView, R.id.pbp_away_list_item_logo_thumb, ThumbnailCache.cachedImageForUrl(imgURL));
			else{
				this.format.setViewVisibility(convertView, R.id.pbp_away_list_item_logo_thumb, View.GONE);
				ThumbnailCache.retreiveImage(mainHandler,imgURL,imageListener,r.play);				
			}
		}else{
			this.format.setViewVisibility(convertView, R.id.pbp_away_list_item_headshot_group, View.VISIBLE);
			this.format.setViewVisibility(convertView, R.id.pbp_away_list_item_logo_group, View.GONE);
			if(ThumbnailCache.containsImageForUrl(r.play.thumb_url))
				this.format.formatImageView(convertView, R.id.pbp_away_list_item_headshot_thumb, ThumbnailCache.cachedImageForUrl(r.play.thumb_url));
			else{
				((ImageView)convertView.findViewById(R.id.pbp_away_list_item_headshot_thumb)).setImageBitmap(null);
				ThumbnailCache.retreiveImage(mainHandler,r.play.thumb_url,imageListener,r.play);				
			}
		}
		convertView.setEnabled(r.play.has_replay);
		convertView.setTag(r.play.description);
		return convertView;
	}

	/**
	 * No-play rows carry no Play, so this view is inflated and never filled.
	 */
	private View getNoPlayView(View convertView) {
		if(convertView == null)
			convertView = inflate.inflate(R.layout.play_by_play_no_play, null);
		return convertView;
	}

	/**
	 * Neutral rows show only the description, with no time, score or image.
	 */
	private View getNeutralPlayView(View convertView, PlayRow r) {
		if(convertView == null)
			convertView = inflate.inflate(R.layout.play_by_play_neutral_list_item, null);
		this.format.formatTextView(convertView, R.id.pbp_neutral_play_description, r.play.description);
		return convertView;	
	}
}
