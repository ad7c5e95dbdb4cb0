package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.games.multiplayer.ParticipantResult: only the members the unnamed/ files
 * call.
 */
public interface ParticipantResult {
}
