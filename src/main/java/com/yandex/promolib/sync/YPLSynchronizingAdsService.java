/*
 * IntentService that handles each intent on its worker thread by running the task mapped to the
 * intent's CAUSE extra. Four banner causes are mapped: popped, reacted, inactive and new
 * campaigns; any other cause is ignored. Each task gets this service as context and the intent's
 * extras as arguments before execute2 runs.
 */
package com.yandex.promolib.sync;

import android.app.IntentService;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import unnamed.ContextualTask;
import unnamed.Logger;
import unnamed.SyncDeleteCampaignsTask;
import unnamed.SyncInsertBatchTask;
import unnamed.SyncUpdateCampaignsAltTask;
import unnamed.SyncUpdateCampaignsTask;

public class YPLSynchronizingAdsService extends IntentService {
    public static final String ACTION_SYNC_ADS = "com.yandex.promolib.intent.action.YPLSynchronizingAdsService";
    private static final String TAG = YPLSynchronizingAdsService.class
                    .getSimpleName();

    private static Map<String,ContextualTask> handlers;

    static {
        // Each cause has its own task instance, stored statically and reused for every intent with
        // that cause; popped and reacted use different update tasks.
        handlers = new HashMap<String,ContextualTask>();
        handlers.put(YPLSyncReceiver.CAUSE_BANNER_POPPED, new SyncUpdateCampaignsTask());
        handlers.put(YPLSyncReceiver.CAUSE_BANNER_REACTED, new SyncUpdateCampaignsAltTask());
        handlers.put(YPLSyncReceiver.CAUSE_BANNER_INACTIVE, new SyncDeleteCampaignsTask());
        handlers.put(YPLSyncReceiver.CAUSE_NEW_CAMPAIGNS, new SyncInsertBatchTask());
    }

    public YPLSynchronizingAdsService() {
        super("YplSynchronizingAdsService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent == null) {
            Logger.logWarning(TAG, "> onHandleIntent with NULL intent");
        } else {
            final String cause = intent.getStringExtra(YPLSyncReceiver.CAUSE_EXTRA); 
            final ContextualTask handler = handlers.get(cause);
            // Unknown or missing causes find no entry and are ignored.
            if (handler != null) {
                handler
                    .setContext(this)
                    .withArguments(intent.getExtras())
                    .execute2();
            }
        }
    }

}
