/*
 * The whole parsed schedule: a list of GameSection built from the root's GameSection children,
 * plus the client team from the Team child and the text of DefaultGameId.
 */
package com.belravel.venues.mobile.gamestats.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class ScheduleData extends ArrayList<GameSection>
{
	private static final long serialVersionUID = -7238045963990528855L;
		
	private static final String NODE_SECTION = "GameSection";
	
	public ClientTeam client;
	public String defaultGameId;
	
	public ScheduleData(Node node)
	{
		super(node.countChildrenWithName(NODE_SECTION));
		
		defaultGameId = node.getTextForChild("DefaultGameId");
		
		// Parsed before the sections because every section and game receives this same ClientTeam
		// instance.
		client = new ClientTeam(node.getChildWithName("Team"));
		
		for(Node section : node.getChildrenWithName(NODE_SECTION)){
			super.add(new GameSection(section, client));
		}
	}

	/**
	 * Linear search in section order that returns the first game whose id equals game_id, or null
	 * when no game matches.
	 */
	public ScheduleGame gameForId(String game_id)
	{
		for(GameSection section : this)
		{
			for (ScheduleGame game : section)
			{
				if (game.id.equals(game_id))
				{
					return game;
				}
			}
		}
		
		return null;
	}
	
}
