package com.google.android.gms.games.quest;

import com.google.android.gms.common.data.DataHolder;
import java.util.ArrayList;
import java.util.List;
import unnamed.DataHolderRef;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.quest.QuestRef: only
 * the members the unnamed/ files call. It is a view of one row of a DataHolder (an entry of count
 * rows).
 */
public final class QuestRef extends DataHolderRef implements Quest {
    private final int count;

    public QuestRef(DataHolder dataHolder, int row, int count) {
        super(dataHolder, row);
        this.count = count;
    }

    /**
     * Always a new empty list in this stub, and count goes unused; the real class builds one
     * milestone per row, count rows from its own.
     */
    @Override
    public List<Milestone> k() {
        return new ArrayList<Milestone>();
    }
}
