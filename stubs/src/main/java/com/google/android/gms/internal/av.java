package com.google.android.gms.internal;

/**
 * Stand-in for the play-services client class com.google.android.gms.internal.av: only the members
 * the unnamed/ files call. It is an ad request that an ad refresh hands back to its requester.
 */
public class av {
}
