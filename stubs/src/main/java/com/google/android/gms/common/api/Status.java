package com.google.android.gms.common.api;

import unnamed.ApiResult;

/**
 * Stand-in for the play-services client class com.google.android.gms.common.api.Status: only the
 * members the unnamed/ files call. It is the result of a call that only reports its status; a is
 * success (code 0).
 */
public final class Status implements ApiResult {
    public static final Status a = new Status(0);

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int i() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
