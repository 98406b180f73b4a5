/*
 * Turns one play element of parsed XML into a flat record: its side, clock, scores, description,
 * whether it shows a logo or a headshot, and replay details. The list adapter later reads these
 * public fields directly to fill each row.
 */
package com.belravel.venues.nba.gamestats.plays.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Play implements Serializable{
	
	public String period,time;
	public String team_score,opp_score,game_score;
	public PlayType type;
	public boolean scoring,logo;
	public String description,thumb_url;
	public boolean has_replay;
	public String replay_id;
	
	public Bitmap thumb;
	
	public Play(Node node)
	{
		type = PlayType.fromString(node.getAttributeWithName("Type"));
		period = node.getAttributeWithName("Period");
		time = node.getAttributeWithName("Time");
		scoring = node.getBooleanAttributeWithName("Scoring");
		team_score = node.getAttributeWithName("TeamScore");
		opp_score = node.getAttributeWithName("OppScore");
		game_score = node.getAttributeWithName("GameScore");
		logo = node.getBooleanAttributeWithName("Logo");
		description = node.getTextForChild("Description");
		thumb_url = node.getTextForChild("HeadshotUrl");
		// Boolean.valueOf gives true only for the text "true" in any letter case, and false for
		// any other text or null, so a missing Available value means no replay.
		has_replay = Boolean.valueOf(node.getChildWithName("Replay").getTextForChild("Available"));
		replay_id = node.getChildWithName("Replay").getTextForChild("Id");
	}
	
	public static enum PlayType{
		HOME,AWAY,NEUTRAL;
		
		public static PlayType fromString(String string)
		{
			// A null code throws NullPointerException, and "N" and any unrecognised code both give
			// NEUTRAL.
			if(string.equals("N"))
				return NEUTRAL;
			else if(string.equals("H"))
				return HOME;
			else if(string.equals("A"))
				return AWAY;
			else
				return NEUTRAL;
		}
	}
	
}
