/*
 * Parses one stats section into its heading plus a list of per-season entries, each built as a
 * PlayerSeasonStats.
 */
package com.belravel.venues.mobile.statistics.player.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class PlayerStatSection extends StatsGroups {
	private static final long serialVersionUID = 5537097453651358703L;
	
	public String heading;
    public ArrayList<PlayerSeasonStats> seasons;
    
    public PlayerStatSection(Node node) {
    	super(node);
        this.heading = node.getAttributeWithName("Heading");
        this.seasons = new ArrayList<PlayerSeasonStats>();

        ArrayList<Node> nodes = new ArrayList<Node>();
        nodes.addAll(node.getChildrenWithName("PlayerSeasonStats"));
        // The two child names are alternatives and are never mixed. PlayerStats children are used
        // only when no PlayerSeasonStats child exists, so a section containing both keeps only the
        // PlayerSeasonStats entries.
        if(nodes.isEmpty())
            nodes.addAll(node.getChildrenWithName("PlayerStats"));

        for(Node n : nodes) {
            this.seasons.add(new PlayerSeasonStats(n));
        }    
    }
}
