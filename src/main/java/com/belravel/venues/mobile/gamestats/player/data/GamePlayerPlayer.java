package com.belravel.venues.mobile.gamestats.player.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

/**
 * Representation of a player, and all their per player stats
 */

public class GamePlayerPlayer extends StatsGroups
{
    private static final long serialVersionUID = -8348718727093847263L;
    
    private static final String ATTR_ID = "Id", ATTR_NAME = "Name", ATTR_NUM = "Number";
    
    /**
     * Name and ID and number of player
     */
    public String id, name, number;

    /**
     * Represents a player in the list
     * @param node
     */
    public GamePlayerPlayer(Node node)
    {
        // The stat groups come from the same player node that carries the Id, Name and Number
        // attributes.
        super(node);
        
        // The attributes are copied as read, with no parsing or defaulting.
        this.id = node.getAttributeWithName(ATTR_ID);
        this.name = node.getAttributeWithName(ATTR_NAME);
        this.number = node.getAttributeWithName(ATTR_NUM);
    }
}
