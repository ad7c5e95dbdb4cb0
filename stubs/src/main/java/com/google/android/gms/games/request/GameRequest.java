package com.google.android.gms.games.request;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.request.GameRequest:
 * only the members the unnamed/ files call.
 */
public interface GameRequest {
}
