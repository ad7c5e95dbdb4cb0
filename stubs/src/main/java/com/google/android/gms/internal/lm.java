package com.google.android.gms.internal;

import android.app.Activity;
import android.os.Looper;
import com.google.android.gms.identity.intents.UserAddressRequest;
import unnamed.ConnectionCallbacks;
import unnamed.ConnectionFailedListener;

/**
 * Stand-in for the play-services client class com.google.android.gms.internal.lm: only the members
 * the unnamed/ files call. It is the address client: a(request, requestCode) asks the user for an
 * address.
 */
public class lm {
    private final Activity activity;
    private final String accountName;
    private final int theme;

    public lm(Activity activity, Looper looper, ConnectionCallbacks connectionCallbacks,
            ConnectionFailedListener connectionFailedListener, String accountName, int theme) {
        this.activity = activity;
        this.accountName = accountName;
        this.theme = theme;
    }

    public void a(UserAddressRequest request, int requestCode) {
    }
}
