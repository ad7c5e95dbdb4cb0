package com.google.android.gms.games.internal;

import android.os.RemoteException;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.internal.IGamesService:
 * only the members the unnamed/ files call. n(eventId, amount) increments an event.
 */
public interface IGamesService {
    void n(String eventId, int amount) throws RemoteException;
}
