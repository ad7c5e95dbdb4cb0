package com.google.android.gms.internal;

/**
 * Stand-in for the play-services client class com.google.android.gms.internal.u: only the members
 * the unnamed/ files call. It is the requester that an ad refresh calls back with b(ad).
 */
public interface u {
    void b(av ad);
}
