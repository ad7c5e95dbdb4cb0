package com.google.android.gms.games.achievement;

/**
 * Stand-in for the play-services client class
 * com.google.android.gms.games.achievement.Achievement: only the members the unnamed/ files call.
 */
public interface Achievement {
}
