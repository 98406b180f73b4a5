/*
 * Tagged row for the statistics list: each constructor sets type and fills one payload field, and
 * the others stay null.
 */
package com.belravel.venues.mobile.statistics.list;

import com.belravel.venues.mobile.statistics.data.StatisticsData;
import com.belravel.venues.mobile.statistics.data.StatisticsPlayer;
import com.belravel.venues.mobile.statistics.data.StatisticsSection;

/**
 * One row of StatisticsAdapter: a section header, a player, or the team summary.
 */
public class StatisticsRow {

	/**
	 * A Player row holds only the player and not the section it came from.
	 */
	public enum Type {
		PlayerHeader,
		Player,
		Team
	}
	
	public Type type;
	public StatisticsSection section;
	public StatisticsPlayer player;
	public StatisticsData.Team team;
	
	public StatisticsRow(StatisticsSection section) {
		this.type = Type.PlayerHeader;
		this.section = section;
	}
	
	public StatisticsRow(StatisticsPlayer player) {
		this.type = Type.Player;
		this.player = player;
	}
	
	public StatisticsRow(StatisticsData.Team team) {
		this.type = Type.Team;
		this.team = team;
	}
}
