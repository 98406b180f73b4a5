package com.belravel.venues.mobile.gamestats;

import java.io.Serializable;

/**
 * Base of the data of the game screens: the id of the game it belongs to.
 */
public class GameStatsData implements Serializable
{
	private static final long serialVersionUID = 7460093518126716095L;
	
	public String gameId;
	
	public GameStatsData(String gameId)
	{
		this.gameId = gameId;
	}
}
