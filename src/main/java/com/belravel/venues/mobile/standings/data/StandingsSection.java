/*
 * Parses a section node into its Heading attribute and its Standing children. Unlike the group
 * classes, nothing here sorts them, so they stay in document order.
 */
package com.belravel.venues.mobile.standings.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class StandingsSection extends StatsGroups
{
	
	private static final long serialVersionUID = 6105423366993000559L;

	public String heading;
	
	public ArrayList<Standing> players;

	public StandingsSection(Node node) {
		super(node);

		heading = node.getAttributeWithName("Heading");
		players = new ArrayList<Standing>();
		for (Node playerNode:node.getChildrenWithName("Standing"))
			players.add(new Standing(playerNode));
	}
	
}
