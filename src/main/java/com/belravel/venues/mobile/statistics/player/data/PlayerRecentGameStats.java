/*
 * Extends the shared stats-group parsing with the attributes that identify one game: its id,
 * opponent, date, and whether it was played at home. The base constructor receives the node first,
 * and the attributes are then read from the same node.
 */
package com.belravel.venues.mobile.statistics.player.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

public class PlayerRecentGameStats extends StatsGroups {
	private static final long serialVersionUID = 8414054797755049824L;
	
	public String game_id, opponent, date;
    public boolean is_home;
    
    private static final String ATTR_ID = "Id";
    private static final String ATTR_OPPONENT = "Opponent";
    private static final String ATTR_DATE = "Date";
    private static final String ATTR_HOME = "Home";
    
    public PlayerRecentGameStats(Node node) {
    	super(node);
    	this.game_id = node.getAttributeWithName(ATTR_ID);
        this.opponent = node.getAttributeWithName(ATTR_OPPONENT);
        this.date = node.getAttributeWithName(ATTR_DATE);
        this.is_home = node.getBooleanAttributeWithName(ATTR_HOME);
    }

}
