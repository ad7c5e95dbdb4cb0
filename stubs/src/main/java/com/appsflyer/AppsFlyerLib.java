package com.appsflyer;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the attribution SDK's install-referrer handler (com.appsflyer.AppsFlyerLib), which
 * would report the install to its service: it sends nothing and keeps the broadcasts it was
 * handed. Written from its caller (receiver/ReferrerReceiver): a new instance's onReceive.
 */
public class AppsFlyerLib {
    /** The broadcasts handed to any instance, oldest first. */
    public static final List<Intent> received = new ArrayList<Intent>();

    public void onReceive(Context context, Intent intent) {
        received.add(intent);
    }
}
