/*
 * Holds the single Team shown by one list row.
 */
package com.belravel.venues.mobile.statistics.team.list;

import com.belravel.venues.nba.gamestats.scores.Team;

public class TeamRow {
	public Team team;
	
	public TeamRow(Team team)
	{
		this.team = team;
	}
}
