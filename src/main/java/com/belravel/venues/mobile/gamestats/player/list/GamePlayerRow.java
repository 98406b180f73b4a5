/*
 * Wraps either a section or a player as one list row, and type records which of the two fields the
 * chosen constructor set.
 */
package com.belravel.venues.mobile.gamestats.player.list;

import com.belravel.venues.mobile.gamestats.player.data.GamePlayerPlayer;
import com.belravel.venues.mobile.gamestats.player.data.GamePlayerSection;

/**
 * One row of GamePlayerAdapter: a section header or a player.
 */
public class GamePlayerRow
{
    public enum Type
    {
        HEADER,
        PLAYER
    }
    
    public Type type;
    /**
     * Only the header constructor sets this and only the player constructor sets player, so each
     * row has exactly one of them and the other stays null.
     */
    public GamePlayerSection section;
    public GamePlayerPlayer player;
    
    public GamePlayerRow(GamePlayerSection section)
    {
        this.type = Type.HEADER;
        this.section = section;
    }
    
    public GamePlayerRow(GamePlayerPlayer player)
    {
        this.type = Type.PLAYER;
        this.player = player;
    }
}
