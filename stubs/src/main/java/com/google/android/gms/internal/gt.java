package com.google.android.gms.internal;

/**
 * Stand-in for the play-services client class com.google.android.gms.internal.gt: only the members
 * the unnamed/ files call. It describes the ads library version.
 */
public class gt {
}
