package com.google.android.gms.internal;

/**
 * Stand-in for the play-services client class com.google.android.gms.internal.ay: only the members
 * the unnamed/ files call. It describes an ad size.
 */
public class ay {

    public ay() {
    }
}
