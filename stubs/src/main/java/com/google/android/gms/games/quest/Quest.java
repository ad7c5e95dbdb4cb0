package com.google.android.gms.games.quest;

import java.util.List;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.quest.Quest: only the
 * members the unnamed/ files call. k() is its milestones.
 */
public interface Quest {
    List<Milestone> k();
}
