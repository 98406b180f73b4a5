package com.belravel.venues.mobile.checkin.data;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.nba.gamestats.scores.Team;

/**
 * A team of a check-in game (HomeTeam/AwayTeam with the attributes Team reads: Name, TriCode...).
 */
public class CheckinTeam extends Team {

	private static final long serialVersionUID = 6613906325208164745L;

	public CheckinTeam(Node node) {
		super(node);
	}
}
