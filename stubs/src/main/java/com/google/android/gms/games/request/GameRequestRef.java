package com.google.android.gms.games.request;

import com.google.android.gms.common.data.DataHolder;
import unnamed.DataHolderRef;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.request.GameRequestRef:
 * only the members the unnamed/ files call. It is a view of one row of a DataHolder (an entry of
 * count rows).
 */
public final class GameRequestRef extends DataHolderRef implements GameRequest {
    private final int count;

    public GameRequestRef(DataHolder dataHolder, int row, int count) {
        super(dataHolder, row);
        this.count = count;
    }
}
