/*
 * Tagged holder for one roster list row. Each constructor sets type and one payload field and
 * leaves the others null, so code reading a row must check type before it uses a field.
 */
package com.belravel.venues.mobile.roster.list;

import com.belravel.venues.mobile.roster.coaches.Coach;
import com.belravel.venues.mobile.roster.data.SortRosterSection;
import com.belravel.venues.mobile.statistics.data.StatisticsPlayer;

/**
 * One row of SortRosterAdapter: a player, a coach, the sortable header of a section, or a group
 * heading.
 */
public class SortRosterRow {

	public enum Type {
		Player,
		Coach,
		SortHeader,
		Group
	}
	
	public Type type;
	public StatisticsPlayer player;
	public Coach coach;
	public SortRosterSection section;
	public String group_header;
	
	public SortRosterRow(StatisticsPlayer player) {
		this.type = Type.Player;
		this.player = player;
	}
	
	public SortRosterRow(Coach coach) {
		this.type = Type.Coach;
		this.coach = coach;
	}
	
	public SortRosterRow(SortRosterSection section) {
		this.type = Type.SortHeader;
		this.section = section;
	}
	
	/**
	 * A plain String always makes a Group row; a sortable header needs the SortRosterSection
	 * constructor.
	 */
	public SortRosterRow(String group_header) {
		this.type = Type.Group;
		this.group_header = group_header;
	}
}
