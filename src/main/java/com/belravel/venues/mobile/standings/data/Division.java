/*
 * Parses one division node into its Heading attribute and its Standing children, ordered for
 * display.
 */
package com.belravel.venues.mobile.standings.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Division extends StatsGroups implements Serializable
{
	
	private static final long serialVersionUID = -7902313429515054125L;

	public String heading;
	
	public ArrayList<Standing> teams;

	public Division(Node node) {
		super(node);

		heading = node.getAttributeWithName("Heading");
		teams = new ArrayList<Standing>();
		for (Node teamNode:node.getChildrenWithName("Standing"))
			teams.add(new Standing(teamNode));
		
		sortTeams();
	}
	
	/**
	 * Orders teams by conf_rank ascending, the same key the conference and playoff groups sort on.
	 * The sort is stable, so equal ranks keep document order.
	 */
	private void sortTeams() {
		Comparator<Standing> c = new Comparator<Standing>() {
            public int compare(Standing t1, Standing t2) {
                return Integer.valueOf(t1.conf_rank).compareTo(t2.conf_rank);
            }
  		};
        Collections.sort(teams, c);
	}
	
}
