/*
 * Holds whether a check-in is open for one game. It is built either by copying fields from a
 * CheckinGame or by reading a check-in XML node, with the game id supplied by the caller. The
 * CheckinGame path leaves home_team and away_team null. The node path leaves game null and builds
 * event from the two team names.
 */
package com.belravel.venues.mobile.home.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.checkin.data.CheckinGame;
import com.belravel.venues.mobile.checkin.data.CheckinTeam;

import java.io.Serializable;

public class AvailableCheckinData implements Serializable {

	private static final String NODE_HOME = "HomeTeam";
	private static final String NODE_AWAY = "AwayTeam";
	private static final String NODE_COUNT = "Count";
	private static final String NODE_DATE = "Date";
    private static final long serialVersionUID = -5263106724664987244L;
	
	public static enum Type {
		HOME_ACTIVITY, CHECKIN_ACTIVITY
	}
	
	public boolean available;
	public String date;
	public String event;
	public String id;
	public String count;

	public boolean came_from_home;
	
	public CheckinTeam home_team;
	public CheckinTeam away_team;
	public Type type;
	
	public CheckinGame game;
	
    public AvailableCheckinData(CheckinGame game) {
        this.game = game;
        this.id = game.id;

        this.available = game.available;
        this.date = game.date;
        this.count = game.count;
        this.event = game.event;
    }

	public AvailableCheckinData(Node node, String id) {
		this.id = id;
		
		// The match ignores case: "true" or "True" gives true, and any other text gives false.
		this.available = node.getTextForChild("Available").toUpperCase().equals("TRUE");
		this.date = node.getTextForChild("Date");
		this.home_team = new CheckinTeam(node.getChildWithName(NODE_HOME));
		this.away_team = new CheckinTeam(node.getChildWithName(NODE_AWAY));
		
		// The away team comes first, e.g. away name "X" and home name "Y" give "X vs. Y".
		this.event = this.away_team.name + " vs. " + this.home_team.name;
		this.count = node.getTextForChild(NODE_COUNT);
	}
}
