/*
 * IntentService that handles each intent on its worker thread by running the task mapped to its
 * CAUSE extra. Only CAUSE_REPORTS_NEED_CLEANUP is mapped, to a SyncHttpTask; other causes are
 * ignored. The intent's extras become the task's arguments.
 */
package com.yandex.promolib.sync;

import android.app.IntentService;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import unnamed.ContextualTask;
import unnamed.Logger;
import unnamed.SyncHttpTask;

public class YPLCleanupAdsService extends IntentService {
    public static final String ACTION_CLEANUP_ADS = "com.yandex.promolib.intent.action.YPLCleanupAdsService";
    private static final String TAG = YPLCleanupAdsService.class
                    .getSimpleName();

    /**
     * One task instance per cause, shared across intents; it is given this service as context and
     * the current extras before each run.
     */
    private static Map<String,ContextualTask> handlers;

    public final static int CLEANUP_BATCH_SIZE = 250;

    static {
        handlers = new HashMap<String,ContextualTask>();
        handlers.put(
                    YPLSyncReceiver.CAUSE_REPORTS_NEED_CLEANUP,
                    new SyncHttpTask()
                );
    }

    public YPLCleanupAdsService() {
        super("YplCleanupAdsService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent == null) {
            Logger.logWarning(TAG, "> onHandleIntent with NULL intent");
        } else {
            final String cause = intent.getStringExtra(YPLSyncReceiver.CAUSE_EXTRA); 
            final ContextualTask handler = handlers.get(cause);
            // A cause with no entry, including a missing CAUSE extra, does nothing.
            if (handler != null) {
                handler
                    .setContext(this)
                    .withArguments(intent.getExtras())
                    .execute2();
            }
        }
    }
}
