/*
 * Parses one team row of a standings group: team, clinch text, conference and division ranks, and
 * whether it is the default team.
 */
package com.belravel.venues.mobile.standings.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

public class Standing extends StatsGroups
{
	private static final long serialVersionUID = 8253238418579753000L;
	
	private static final String ATTR_TEAM 		= "Team";
	private static final String ATTR_CLINCH 	= "Clinch";
	private static final String ATTR_CONF_RANK 	= "ConfRank";
	private static final String ATTR_DIV_RANK 	= "DivRank";
	private static final String ATTR_DEFAULT 	= "DefaultTeam";
	
	public String team;
	public String clinch;
	public int conf_rank;
	public int div_rank;
	public boolean is_client_team;

	public Standing(Node node) {
		super(node);
		
		team = node.getAttributeWithName(ATTR_TEAM);
		clinch = node.getAttributeWithName(ATTR_CLINCH);
		// Both ranks go through Integer.parseInt. A rank that is not a decimal integer throws
		// NumberFormatException, and no constructor here catches it.
		conf_rank = Integer.parseInt(node.getAttributeWithName(ATTR_CONF_RANK));
		div_rank = Integer.parseInt(node.getAttributeWithName(ATTR_DIV_RANK));
		is_client_team = node.getBooleanAttributeWithName(ATTR_DEFAULT);
		
	}
}
