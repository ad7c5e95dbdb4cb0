package com.google.android.gms.games.achievement;

import com.google.android.gms.common.data.DataHolder;
import unnamed.DataHolderRef;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.games.achievement.AchievementRef: only the members the unnamed/ files
 * call. It is a view of one row of a DataHolder.
 */
public final class AchievementRef extends DataHolderRef implements Achievement {
    public AchievementRef(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }
}
