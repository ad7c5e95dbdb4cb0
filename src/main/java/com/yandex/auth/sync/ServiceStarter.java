/*
 * Runnable that starts the service named by its intent when run. SyncScheduler posts it to the
 * main-looper handler to start BackupAccountsService after a delay.
 */
package com.yandex.auth.sync;

import android.content.Context;
import android.content.Intent;

final class ServiceStarter implements Runnable {

    private Intent intent;
    private Context context;

    ServiceStarter(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void run() {
        new StringBuilder("Start service: ").append(intent);
        context.startService(intent);
    }
}
