/*
 * Parses one game element into its id, optional media items, state, ISO 8601 timestamp with its
 * formatted forms, and two teams. Team parsing accepts two element shapes, chosen by which
 * children are present.
 */
package com.belravel.venues.nba.gamestats.scores;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.media.data.MediaItem;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class ScoresGame implements Serializable {

	/** Version uid */
	private static final long serialVersionUID = -1645593220660644186L;
	
	public enum GameState{
		PREVIEW,CURRENT,FINAL;
		
		public static GameState fromString(String s) {
			// "P" and "S" map to PREVIEW, "F" maps to FINAL, and every other code, including
			// empty, maps to CURRENT. A null code throws NullPointerException.
			if(s.equals("P") || s.equals("S"))
				return PREVIEW;
			else if(s.equals("F"))
				return FINAL;
			else
				return CURRENT;
		}
	};
	
	public GameState state;
	public String timestamp, time_formatted, date_formatted, state_string;

	public Team home_team;
	public Team away_team;
	
	public String game_id;
	
	public ArrayList<MediaItem> gameMedia;
	
	public GregorianCalendar timestamp_cal;
	
	private static final String NODE_HOME = "HomeTeam";
	private static final String NODE_AWAY = "AwayTeam";
	private static final String NODE_LINE1 = "Line1";
	private static final String NODE_LINE2 = "Line2";
	private static final String ATTR_ID = "Id";
	
	public ScoresGame(Node node) {
		game_id = node.getAttributeWithName(ATTR_ID);
		this.gameMedia = new ArrayList<MediaItem>();
		// Without a GameMedia child the list stays empty, not null.
		if(node.hasChildWithName("GameMedia")){
			ArrayList<Node> media_arr = node.getChildWithName("GameMedia").getChildrenWithName("Item");
			for(Node item : media_arr)
				this.gameMedia.add(new MediaItem(item));
		}
		state = GameState.fromString(node.getTextForChild("State"));		
		state_string = node.getTextForChild("GameState");
		timestamp = node.getTextForChild("Timestamp");
		try {
			Date d = DateFormatter.parseIso8601(timestamp);
			timestamp_cal = new GregorianCalendar();
			timestamp_cal.setTime(d);
			time_formatted = DateFormatter.formatTime(d, false);
			// The pattern gives the abbreviated weekday, a comma, the day of month and the
			// abbreviated month, for example "Tue, 5 Mar" in an English locale.
			date_formatted = DateFormatter.formatDate(d, new SimpleDateFormat("EEE',' d MMM"));
		} catch (ParseException e) {
			time_formatted = "";
			date_formatted = "";
		}
		
		// With Team and Opponent children, Team is stored as home, and both scores come from the
		// game's HomeScore and AwayScore attributes, replacing the Score read by the Team
		// constructor. Otherwise the HomeTeam and AwayTeam children supply their own scores.
		if( node.hasChildWithName("Team") && node.hasChildWithName("Opponent")){
			this.home_team = new Team(node.getChildWithName("Team"));
			this.away_team = new Team(node.getChildWithName("Opponent"));
			this.home_team.score = node.getAttributeWithName("HomeScore");
			this.away_team.score = node.getAttributeWithName("AwayScore");
		}else{
			this.home_team = new Team(node.getChildWithName("HomeTeam"));
			this.away_team = new Team(node.getChildWithName("AwayTeam"));
		}
	}
}
