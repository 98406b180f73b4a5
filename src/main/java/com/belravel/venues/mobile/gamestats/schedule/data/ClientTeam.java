/*
 * Holds the client team's tri-code, record, short name and full name, read from the attributes of
 * a team node; it is Serializable with a fixed serialVersionUID.
 */
package com.belravel.venues.mobile.gamestats.schedule.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class ClientTeam implements Serializable
{
	// Constants
	private static final long serialVersionUID = 2244101259324906915L;
	private static final String ATTR_TRI = "TriCode";
	private static final String ATTR_REC = "Record";
	private static final String ATTR_SCORE = "Score";
	private static final String ATTR_POSS = "Poss";
	
	public String name;
	public String fullName;
	public String triCode;
	public String record;
	public String score;
	
	
	/**
	 * teamNode must not be null; ScheduleData passes in the Team child of the schedule root.
	 */
	public ClientTeam(Node teamNode)
	{
		this.triCode = teamNode.getAttributeWithName(ATTR_TRI);
		this.record = teamNode.getAttributeWithName(ATTR_REC);
		this.name = teamNode.getAttributeWithName("Name");
		this.fullName = teamNode.getAttributeWithName("FullName");
	}
}
