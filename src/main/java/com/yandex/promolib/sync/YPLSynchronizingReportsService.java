/*
 * IntentService that handles each intent on its worker thread by running the task mapped to the
 * intent's CAUSE extra. Four report causes are mapped; any other cause is ignored. The intent's
 * extras become the task's arguments before execute2 runs.
 */
package com.yandex.promolib.sync;

import android.app.IntentService;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import unnamed.ContextualTask;
import unnamed.Logger;
import unnamed.SyncUpdateReportsEmptyTask;
import unnamed.SyncUpdateReportsPayloadTask;
import unnamed.SyncUpdateReportsTask;

public class YPLSynchronizingReportsService extends IntentService {
    public static final String ACTION_SYNC_REPORTS = "com.yandex.promolib.intent.action.YPLSynchronizingReportsService";
    private static final String TAG = YPLSynchronizingReportsService.class
                    .getSimpleName();

    private static Map<String,ContextualTask> handlers;

    static {
        // Lucky reports use SyncUpdateReportsTask, and marking uses SyncUpdateReportsEmptyTask.
        // Unlucky and pause-or-started both use SyncUpdateReportsPayloadTask, but each has its own
        // instance.
        handlers = new HashMap<String,ContextualTask>();
        handlers.put(YPLSyncReceiver.CAUSE_REPORT_LUCKY, new SyncUpdateReportsTask());
        handlers.put(YPLSyncReceiver.CAUSE_REPORT_UNLUCKY, new SyncUpdateReportsPayloadTask());
        handlers.put(YPLSyncReceiver.CAUSE_REPORTS_NEED_MARK, new SyncUpdateReportsEmptyTask());
        handlers.put(YPLSyncReceiver.CAUSE_REPORT_PAUSE_OR_STARTED, new SyncUpdateReportsPayloadTask());
    }
    
    public YPLSynchronizingReportsService() {
        super("YplSynchronizingReportsService");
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
