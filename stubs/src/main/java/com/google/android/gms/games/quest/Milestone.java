package com.google.android.gms.games.quest;

/**
 * Stand-in for the play-services client class com.google.android.gms.games.quest.Milestone: only
 * the members the unnamed/ files call. a() is the milestone id.
 */
public interface Milestone {
    String a();
}
