package com.google.android.gms.games.quest;

import com.google.android.gms.common.data.DataHolder;
import unnamed.DataHolderRef;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.quest.MilestoneRef:
 * only the members the unnamed/ files call. It is a view of one row of a DataHolder.
 */
public final class MilestoneRef extends DataHolderRef implements Milestone {
    public MilestoneRef(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    /**
     * Always null in this stub, unlike the real class, which reads the milestone id from its
     * DataHolder row.
     */
    @Override
    public String a() {
        return null;
    }
}
