/*
 * A headed group of games: the Heading attribute of a GameSection node, plus a ScheduleGame built
 * from each Game child, all sharing one client team.
 */
package com.belravel.venues.mobile.gamestats.schedule.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.util.ArrayList;

public class GameSection extends ArrayList<ScheduleGame>
{
	
	private static final long serialVersionUID = -3962017135366217501L;
	private static final String ATTR_HEAD = "Heading";
	private static final String NODE_GAME = "Game";
	
	public String heading;
	
	public GameSection(Node node, ClientTeam clientTeam)
	{
		// Capacity comes from the Game child count, but games that fail to parse are logged and
		// skipped, so the list can end up shorter than that count.
		super(node.countChildrenWithName(NODE_GAME));
		heading = node.getAttributeWithName(ATTR_HEAD);
		
		for(Node game : node.getChildrenWithName(NODE_GAME)){
			try {
				// A ParseException from one game is caught here, so the rest of the section still
				// loads.
				super.add(new ScheduleGame(game, clientTeam));
			} 
			catch (ParseException e) {
				DLog.e("Error parsing game", e);
			}
		}
	}
}
