/*
 * Pairs a Play with the row type that picks its layout in the play list adapter.
 */
package com.belravel.venues.nba.gamestats.plays.list;

import com.belravel.venues.nba.gamestats.plays.data.Play;

public class PlayRow {
	
	public enum PlayRowType{
		Home,Away,Neutral,NoPlay
	}
	public Play play;
	public PlayRowType type;
	
	public PlayRow(Play play, boolean home){
		this.play = play;
		if(home)
			this.type = PlayRowType.Home;
		else
			this.type = PlayRowType.Away;
	}
	
	public PlayRow(Play play){
		this.play = play;
		this.type = PlayRowType.Neutral;
	}
	
	/**
	 * Leaves play null, which suits only NoPlay, the one type whose view and enabled check never
	 * read play.
	 */
	public PlayRow(PlayRowType t){
		this.type = t;
	}
}
