package com.google.android.gms.games.event;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.event.Event: only the
 * members the unnamed/ files call.
 */
public interface Event {
}
