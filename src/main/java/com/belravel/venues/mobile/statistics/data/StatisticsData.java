/*
 * Parses a team statistics node into a Team summary and a list of sections. The Team child goes
 * straight to the Team constructor, which reads its Name, Rank and Record attributes and its
 * BoxStat children. Sections are added in document order, and the list is empty when there is no
 * StatsSection.
 */
package com.belravel.venues.mobile.statistics.data;

import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A team's statistics: the Team summary (Team@{Name, Rank, Record} with BoxStat@{Name, Value}
 * children) and one StatisticsSection per StatsSection child.
 */
public class StatisticsData implements Serializable {

	private static final long serialVersionUID = 5870357391128364906L;

	/**
	 * Team summary; box stats are kept in a list, so they keep document order and may repeat a
	 * name.
	 */
	public static class Team implements Serializable {
		private static final long serialVersionUID = -2961705873540286415L;
		
		public String name;
		public String rank;
		public String record;
		public ArrayList<NamedValue> boxstats;
		
		public Team(Node node) {
			this.name = node.getAttributeWithName("Name");
			this.rank = node.getAttributeWithName("Rank");
			this.record = node.getAttributeWithName("Record");
			this.boxstats = new ArrayList<NamedValue>();
			for (Node stat : node.getChildrenWithName("BoxStat")) {
				// Each BoxStat becomes a name/value pair taken from its attributes; the values
				// stay strings.
				boxstats.add(new NamedValue(stat.getAttributeWithName("Name"), stat.getAttributeWithName("Value")));
			}
		}
	}
	
	public Team team;
	public ArrayList<StatisticsSection> sections;
	
	public StatisticsData(Node node) {
		this.team = new Team(node.getChildWithName("Team"));
		this.sections = new ArrayList<StatisticsSection>();
		for (Node n : node.getChildrenWithName("StatsSection")) {
			sections.add(new StatisticsSection(n));
		}
	}
}
