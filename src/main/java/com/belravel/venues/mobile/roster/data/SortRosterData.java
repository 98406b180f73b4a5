package com.belravel.venues.mobile.roster.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The roster feed: one SortRosterSection per StatsSection child.
 */
public class SortRosterData implements Serializable {

	private static final long serialVersionUID = 1785237310651318564L;
	
	public ArrayList<SortRosterSection> sections;
	
	public SortRosterData(Node node) {
		this.sections = new ArrayList<SortRosterSection>();
		for (Node n : node.getChildrenWithName("StatsSection")) {
			sections.add(new SortRosterSection(n));
		}
	}
}
