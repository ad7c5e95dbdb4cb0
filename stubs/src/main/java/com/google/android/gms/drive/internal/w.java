package com.google.android.gms.drive.internal;

/**
 * Stand-in for the play-services client class com.google.android.gms.drive.internal.w: only the
 * members the unnamed/ files call.
 */
public class w {
}
