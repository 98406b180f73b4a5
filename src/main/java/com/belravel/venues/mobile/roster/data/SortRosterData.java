/*
 * Parses the roster node into two lists, each in document order: every StatsSection child becomes
 * a section and every Coach child becomes a coach. Both lists are created before their loops run,
 * so they are never null and are empty when there is no matching child.
 */
package com.belravel.venues.mobile.roster.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.roster.coaches.Coach;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The roster feed: one SortRosterSection per StatsSection child, one Coach per Coach child.
 */
public class SortRosterData implements Serializable {

	private static final long serialVersionUID = 1785237310651318564L;
	
	public ArrayList<SortRosterSection> sections;
	public ArrayList<Coach> coaches;
	
	public SortRosterData(Node node) {
		this.sections = new ArrayList<SortRosterSection>();
		for (Node n : node.getChildrenWithName("StatsSection")) {
			sections.add(new SortRosterSection(n));
		}
		this.coaches = new ArrayList<Coach>();
		for (Node n : node.getChildrenWithName("Coach")) {
			coaches.add(new Coach(n));
		}
	}
}
