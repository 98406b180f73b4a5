/*
 * Parses one playoff node into its Name attribute and its Standing children sorted by conf_rank,
 * logging a few facts about the node along the way.
 */
package com.belravel.venues.mobile.standings.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Playoff extends StatsGroups
{
	private static final long serialVersionUID = 2764520638899596446L;
	private static final String NODE_STANDING = "Standing";
	private static final String ATTR_NAME = "Name";
		
	public ArrayList<Standing> playoff_teams;
	public String name;

	public Playoff(Node node) {
		super(node);
		
		// Verbose logs of the node name and of how many StatsGroup and StatsSection children it
		// has; they do not affect the parsed result.
		DLog.v("Node name: " + node.name);
		DLog.v("number stats groups nodes: " + node.countChildrenWithName("StatsGroup"));
		DLog.v("number stats section nodes: " + node.countChildrenWithName("StatsSection"));
		
		name = node.getAttributeWithName(ATTR_NAME);
		playoff_teams = new ArrayList<Standing>();
		
		ArrayList <Node> stand_nodes = node.getChildrenWithName(NODE_STANDING);
		Standing s;
		for(Node n: stand_nodes){
			 s = new Standing(n);
			 playoff_teams.add(s);
		}
		
		sortTeams();
	}
	
	/**
	 * Sorts by conf_rank ascending and keeps ties stable. For example, ranks 2, 2, 1 become 1, 2,
	 * 2, with the two rank-2 teams in document order.
	 */
	private void sortTeams() {
		Comparator<Standing> c = new Comparator<Standing>() {
            public int compare(Standing t1, Standing t2) {
                return Integer.valueOf(t1.conf_rank).compareTo(t2.conf_rank);
            }
  		};
        Collections.sort(playoff_teams, c);
	}
	
}
