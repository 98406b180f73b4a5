package com.belravel.venues.mobile.gamestats.player.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * Represents a section of stats for a game - e.g. basics
 */

public class GamePlayerSection extends StatsGroups
{
    private static final long serialVersionUID = 6530910247161053127L;
    
    public static final String ATTR_HEAD = "Heading", NODE_PLAYER = "PlayerStats";
    
    /**
     * Heading
     */
    public String heading;
    
    /**
     * All the stats groups plus Player info for each player in this section
     */
    // Player info in a list, groups support per player stat (e.g. table view with players)
    public ArrayList<GamePlayerPlayer> players;
    public ArrayList<StatsGroups> playerGroups;
    
    /**
     * From node constructor
     * @param node
     */
    public GamePlayerSection(Node node)
    {
        // The section-level stat groups are built from the section node itself, while the
        // per-player groups come from its PlayerStats children.
        super(node);
        
        // Set heading
        this.heading = node.getAttributeWithName(ATTR_HEAD);
        
        // Init arrays
        players = new ArrayList<GamePlayerPlayer>();
        // The two lists are kept parallel, so index i in each always refers to the same player.
        playerGroups = new ArrayList<StatsGroups>();
        
        // Add all players
        for(Node n : node.getChildrenWithName(NODE_PLAYER))
        {
            // Both entries are added together for each PlayerStats child, in document order, so
            // removing from one list must also remove from the other.
            players.add(new GamePlayerPlayer(n));
            playerGroups.add(new StatsGroups(n));
        }
    }
}
