package com.google.android.gms.drive.internal;

/**
 * Stand-in for the play-services client class com.google.android.gms.drive.internal.y$1: only the
 * members the unnamed/ files call. It only selects a constructor of unnamed.DriveEventHandler.
 */
public class y$1 {
}
