/*
 * IntentService that handles each intent on its worker thread by running the task mapped to the
 * intent's CAUSE extra. ACTION_PACKAGE_ADDED and ACTION_PACKAGE_DATA_CLEARED each map to a
 * SyncProviderClientTask; any other cause, or a missing cause, is ignored. YPLSyncReceiver starts
 * this service with CAUSE set to the broadcast's action.
 */
package com.yandex.promolib.sync;

import android.app.IntentService;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import unnamed.ContextualTask;
import unnamed.Logger;
import unnamed.SyncProviderClientTask;

public class YPLBackupDataService extends IntentService {
    public static final String ACTION_BACKUP_DATA = "com.yandex.promolib.intent.action.YPLBackupDataService";
    private static final String TAG = YPLBackupDataService.class
                    .getSimpleName();

    /**
     * Static, so each task instance is shared across intents and reconfigured by setContext and
     * withArguments before every execute2.
     */
    private static Map<String,ContextualTask> handlers;

    static {
        handlers = new HashMap<String,ContextualTask>();
        handlers.put(Intent.ACTION_PACKAGE_ADDED, new SyncProviderClientTask());
        handlers.put(Intent.ACTION_PACKAGE_DATA_CLEARED, new SyncProviderClientTask());
    }

    public YPLBackupDataService() {
        super("YplBackupDataService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // A null intent is logged and then skipped.
        if (intent == null) {
            Logger.logWarning(TAG, "> onHandleIntent with NULL intent");
        } else {
            final String cause = intent.getStringExtra(YPLSyncReceiver.CAUSE_EXTRA); 
            final ContextualTask handler = handlers.get(cause);
            if (handler != null) {
                handler
                    .setContext(this)
                    .withArguments(intent.getExtras())
                    .execute2();
            }
        }
    }

}
