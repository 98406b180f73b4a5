/*
 * One headed statistics section parsed from a Node. For each PlayerStats child it builds both a
 * StatisticsPlayer and a plain StatsGroups, so players and playerGroups always have equal length
 * with matching indices.
 */
package com.belravel.venues.mobile.statistics.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class StatisticsSection extends StatsGroups {

	private static final long serialVersionUID = 2744969265160528094L;
	public String heading;
	public ArrayList<StatisticsPlayer> players;
	public ArrayList<StatsGroups> playerGroups;
	
	public StatisticsSection(Node node){
		super(node);
		heading = node.getAttributeWithName("Heading");
		players = new ArrayList<StatisticsPlayer>();
		playerGroups = new ArrayList<StatsGroups>();
		for(Node n : node.getChildrenWithName("PlayerStats")){
			players.add(new StatisticsPlayer(n));
			playerGroups.add(new StatsGroups(n));
		}
	}
}
