package com.google.android.gms.games;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.Player: only the
 * members the unnamed/ files call.
 */
public interface Player {
}
