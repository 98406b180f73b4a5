/*
 * Parses one recent-games section into a heading and one PlayerRecentGameStats for each
 * PlayerRecentGameStats child, kept in document order. A section with no such children yields an
 * empty list rather than null.
 */
package com.belravel.venues.mobile.statistics.player.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class RecentGameStats extends StatsGroups {
	private static final long serialVersionUID = -7178322725501861274L;
	
	public String heading;
    public ArrayList<PlayerRecentGameStats> games;
    
    public RecentGameStats(Node node) {
    	super(node);
        this.heading = node.getAttributeWithName("Heading");
        this.games = new ArrayList<PlayerRecentGameStats>();

        for(Node n : node.getChildrenWithName("PlayerRecentGameStats")) {
            this.games.add(new PlayerRecentGameStats(n));
        }
    }

}
