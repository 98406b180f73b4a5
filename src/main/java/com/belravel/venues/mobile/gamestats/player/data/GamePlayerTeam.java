package com.belravel.venues.mobile.gamestats.player.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * An object representing one team in the player stats
 */

public class GamePlayerTeam extends ArrayList<GamePlayerSection>
{
    /**
     * The team is itself the ordered list of its sections, and it is empty when the node has no
     * StatsSection children.
     */
    private static final long serialVersionUID = 6612065876759955996L;

    public static final String NODE_SECS = "StatsSections", NODE_SEC = "StatsSection", ATTR_NAME = "Name";

    /**
     * Name for this team
     */
    public String name;
    
    /**
     * full name
     */
    public String full_name;
    

    /**
     * Initialise this team from a node
     * @param node
     */
    public GamePlayerTeam(Node node)
    {
        // Name attribute
        this.name = node.getAttributeWithName(ATTR_NAME);
        // full_name is the text the fragment puts on the team buttons.
        this.full_name = node.getAttributeWithName("FullName");
        
        // Create with all nodes
        for (Node sectionNode : node.getChildrenWithName(NODE_SEC))
        {
            // Sections keep the order of the StatsSection nodes, which is the order they are drawn
            // in.
            super.add(new GamePlayerSection(sectionNode));
        }
    }
    
    

}
