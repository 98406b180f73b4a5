/*
 * One entry of the schedule list, either a section heading or a game paired with the client team,
 * whose type is fixed by the constructor so the adapter can choose a layout.
 */
package com.belravel.venues.mobile.gamestats.schedule.list;

import com.belravel.venues.mobile.gamestats.schedule.data.ClientTeam;
import com.belravel.venues.mobile.gamestats.schedule.data.GameSection;
import com.belravel.venues.mobile.gamestats.schedule.data.ScheduleGame;

public class ScheduleRow 
{
    public static enum Type
    {
    	GAME_SCHEDULED,
    	GAME_FINAL,
    	SECTION,
    }

    public Type type;
	public ScheduleGame game;
	public ClientTeam team;
	public GameSection section;
	
	
	public ScheduleRow (GameSection s)
	{
		this.section = s;
		this.type = Type.SECTION;
	}
	
	public ScheduleRow (ScheduleGame game, ClientTeam team)
	{
		this.game = game;
		this.team = team;

		// Any game type other than SCHEDULED gets the final layout with scores.
		if (this.game.type == ScheduleGame.Type.SCHEDULED)
			this.type = Type.GAME_SCHEDULED;
		else
			this.type = Type.GAME_FINAL;
	}
}
