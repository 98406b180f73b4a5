/*
 * Parses one conference node into its Name attribute and its Standing children, sorted by
 * conf_rank.
 */
package com.belravel.venues.mobile.standings.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Conference extends StatsGroups
{
	private static final long serialVersionUID = 2764520638899596446L;
	private static final String NODE_STANDING = "Standing";
	private static final String ATTR_NAME = "Name";
		
	public ArrayList<Standing> conf_teams;
	public String name;

	public Conference(Node node) {
		super(node);
		
		name = node.getAttributeWithName(ATTR_NAME);
		conf_teams = new ArrayList<Standing>();
		
		// With no Standing children, conf_teams is left empty but non-null.
		ArrayList <Node> stand_nodes = node.getChildrenWithName(NODE_STANDING);
		Standing s;
		for(Node n: stand_nodes){
			 s = new Standing(n);
			conf_teams.add(s);
		}
		
		sortTeams();
	}
	
	/**
	 * Ascending by conf_rank: ranks 3, 1, 2 in document order become 1, 2, 3. Collections.sort is
	 * stable, so teams with equal ranks keep their document order.
	 */
	private void sortTeams() {
		Comparator<Standing> c = new Comparator<Standing>() {
            public int compare(Standing t1, Standing t2) {
                return Integer.valueOf(t1.conf_rank).compareTo(t2.conf_rank);
            }
  		};
        Collections.sort(conf_teams, c);
	}
	
}
