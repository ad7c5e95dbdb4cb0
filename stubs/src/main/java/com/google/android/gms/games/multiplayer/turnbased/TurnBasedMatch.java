package com.google.android.gms.games.multiplayer.turnbased;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch: only the members the unnamed/
 * files call.
 */
public interface TurnBasedMatch {
}
