/*
 * Root of a play-by-play document: reads the title and default-period text, builds the home and
 * away team records, then adds one Plays list per Plays child, so list indexes follow the
 * document's period order.
 */
package com.belravel.venues.nba.gamestats.plays.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.gamestats.boxscore.data.BoxScoreTeam;

import java.util.ArrayList;

public class PlaysData extends ArrayList<Plays>{

	private static final long serialVersionUID = -2046976448223702641L;
	public String title, triCode, full_name, record, mascot, default_tab;
	
	public BoxScoreTeam homeTeam;
	public BoxScoreTeam awayTeam;
	
	public PlaysData( Node node ){
		title = node.getTextForChild("Title");
		default_tab = node.getTextForChild("DefaultPeriod");
		
		homeTeam = new BoxScoreTeam(node.getChildWithName("HomeTeam"));
		awayTeam = new BoxScoreTeam(node.getChildWithName("AwayTeam"));
		
		ArrayList<Node> quarters = node.getChildrenWithName("Plays");
		
		for(Node q : quarters)
			super.add(new Plays(q));
	}
}
