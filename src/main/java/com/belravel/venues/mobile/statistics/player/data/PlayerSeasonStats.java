/*
 * Adds the season year and team, read as raw attribute strings, to the stats-group data that the
 * base constructor parses from the same node.
 */
package com.belravel.venues.mobile.statistics.player.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

public class PlayerSeasonStats extends StatsGroups {
	private static final long serialVersionUID = -1970782261669617339L;
	
	private static final String ATTR_YEAR = "Year";
    private static final String ATTR_TEAM = "Team";
    public String year;
    public String team;
    
	public PlayerSeasonStats(Node node) {
		super(node);
        this.year = node.getAttributeWithName(ATTR_YEAR);
        this.team = node.getAttributeWithName(ATTR_TEAM);
	}

}
