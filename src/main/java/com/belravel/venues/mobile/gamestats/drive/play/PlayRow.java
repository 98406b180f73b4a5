/*
 * Holds one row of the drive summary list: a play, the drive's stat box or the header. The type
 * field tells which of these it is; fields for the other kinds stay null.
 */
package com.belravel.venues.mobile.gamestats.drive.play;

public class PlayRow {

    public enum Type {
        StatBox, Play, Header
    }

    public Type type;
    public Play play;
    public PlaysActivity.Stats stats;

    public PlayRow(Play p) {
        play = p;
        type = Type.Play;
    }

    public PlayRow(PlaysActivity.Stats s) {
        stats = s;
        type = Type.StatBox;
    }

    public PlayRow(Type t) {
        type = t;
    }
}
