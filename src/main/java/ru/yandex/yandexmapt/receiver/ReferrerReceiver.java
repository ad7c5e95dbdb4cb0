/*
 * Forwards every broadcast it receives, unchanged, first to a new AppsFlyerLib instance and then
 * to a new MetricaEventHandler, so both process the same intent.
 */
package ru.yandex.yandexmapt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.yandex.metrica.MetricaEventHandler;

public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        new AppsFlyerLib().onReceive(context, intent);
        new MetricaEventHandler().onReceive(context, intent);
    }
}
