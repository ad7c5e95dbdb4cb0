package com.yandex.metrica;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK's broadcast handler (com.yandex.metrica.MetricaEventHandler), which
 * would pass the install referrer to its service: it sends nothing and keeps the broadcasts it
 * was handed. Written from its caller (receiver/ReferrerReceiver): a new instance's onReceive.
 */
public class MetricaEventHandler {
    /** The broadcasts handed to any instance, oldest first. */
    public static final List<Intent> received = new ArrayList<Intent>();

    public void onReceive(Context context, Intent intent) {
        received.add(intent);
    }
}
