package com.google.android.gms.drive.internal;

/**
 * Stand-in for the play-services client class com.google.android.gms.drive.internal.w$1: only the
 * members the unnamed/ files call. It only selects a constructor of
 * unnamed.AbstractStatusResultCreator.
 */
public class w$1 {
}
