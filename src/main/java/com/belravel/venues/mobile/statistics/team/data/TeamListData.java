/*
 * A list of Team objects, one for each Team child of the given node, with a linear lookup by team
 * id.
 */
package com.belravel.venues.mobile.statistics.team.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.venues.nba.gamestats.scores.Team;

import java.util.ArrayList;
import java.util.Iterator;

public class TeamListData extends ArrayList<Team>
{
   
	private static final long serialVersionUID = 2914920604824241168L;

    public TeamListData(Node dataNode) {

	// The initial capacity equals the team count, so adding every team never makes the list grow.
	super(dataNode.countChildrenWithName("Team"));
	
	DLog.v("There are "+dataNode.countChildrenWithName("Team") +" teams");
		
		for(Node teamNode : dataNode.getChildrenWithName("Team"))
		{
			super.add(new Team(teamNode));
		}
	
    };

    /**
     * Returns the first team whose id equals team_id, or null if none does; team_id must not be
     * null because equals is called on it.
     */
    public Team teamForId(String team_id)
    {
    	Iterator<Team> iterator = iterator();
    	while(iterator.hasNext())
    	{
    		Team team = iterator.next();
    		if(team_id.equals(team.id))
    			return team;
    	}
    	
    	return null;
    }
    

};
