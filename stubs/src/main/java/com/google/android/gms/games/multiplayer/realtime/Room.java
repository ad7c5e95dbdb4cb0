package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.games.multiplayer.realtime.Room: only the members the unnamed/ files
 * call.
 */
public interface Room {
}
