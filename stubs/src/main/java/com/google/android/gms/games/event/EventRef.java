package com.google.android.gms.games.event;

import com.google.android.gms.common.data.DataHolder;
import unnamed.DataHolderRef;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.event.EventRef: only
 * the members the unnamed/ files call. It is a view of one row of a DataHolder.
 */
public final class EventRef extends DataHolderRef implements Event {
    public EventRef(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }
}
