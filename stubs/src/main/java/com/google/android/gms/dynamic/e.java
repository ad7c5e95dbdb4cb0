package com.google.android.gms.dynamic;

/**
 * Stand-in for the play-services client class com.google.android.gms.dynamic.e: only the members
 * the unnamed/ files call. It wraps an object to hand it to a remote delegate: k wraps, f unwraps.
 */
public final class e {
    private final Object object;

    private e(Object object) {
        this.object = object;
    }

    public static e k(Object object) {
        return new e(object);
    }

    public static Object f(e wrapper) {
        return wrapper.object;
    }
}
