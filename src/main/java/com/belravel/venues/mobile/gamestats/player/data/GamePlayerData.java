package com.belravel.venues.mobile.gamestats.player.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * Represents the data for the players
 */

public class GamePlayerData implements Serializable
{
    /**
     * Instances travel through fragment arguments and saved state as Serializable, so every field
     * type here must stay serializable.
     */
    private static final long serialVersionUID = 1267304590031858479L;
    
    public static final String NODE_HOME = "HomeTeam", NODE_AWAY = "AwayTeam", NODE_DEF = "DefaultTeam";
    
    public String gameId;
    
    /**
     * Team enumeration for per team display
     */
    public static enum Team
    {
        Home, Away;
        
        public static Team fromString(String string)
        {
            // Only "A" selects Away; any other value falls back to Home.
            return string.equals("A") ? Away : Home;
        }
    }
    
    /**
     * Team players for each side
     */
    public GamePlayerTeam homeTeam, awayTeam;
    
    /**
     * Default team
     */
    public Team defaultTeam;
    
    /**
     * Unavailable text
     */
    public String unavailable_text;
    
    /**
     * From node constructor
     * @param node
     */
    public GamePlayerData(Node node, String gameId)
    {
        this.gameId = gameId;
        
        homeTeam = new GamePlayerTeam(node.getChildWithName(NODE_HOME));
        awayTeam = new GamePlayerTeam(node.getChildWithName(NODE_AWAY));
        
        // Read from the DefaultTeam child text; the fragment uses it only when no team has been
        // chosen yet.
        defaultTeam = Team.fromString(node.getTextForChild(NODE_DEF));
        
        unavailable_text = node.getTextForChild("Unavailable");
    }
}
