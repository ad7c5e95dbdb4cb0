/*
 * Schedules BackupAccountsService check-ins and cache flushes by posting a ServiceStarter to a
 * main-looper handler after a delay. It also sends the retail and accounts-changed broadcasts,
 * returning each sent intent. Every scheduled intent carries its retry count and names the service
 * by explicit component.
 */
package com.yandex.auth.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yandex.auth.sync.database.AccountDbContract;
import com.yandex.auth.util.AuthUtils;

public class SyncScheduler {

    static final String TAG = AuthUtils.getLogTag(SyncScheduler.class);

    /**
     * Created on first use and bound to the main looper, so every ServiceStarter runs on the main
     * thread.
     */
    private static Handler handler;

    private static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static void scheduleAction(String action, Context context, int retryCount,
                                       long delay, boolean cancel) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("retry_count", retryCount);
        intent.setComponent(new ComponentName(context, BackupAccountsService.class));
        Runnable starter = new ServiceStarter(intent, context);
        // The action string doubles as the post token. removeCallbacksAndMessages matches tokens
        // by identity, and the literal action strings passed here are the same interned objects.
        // So a check-in drops any still-pending check-in before posting, while cache flushes can
        // queue several.
        if (cancel) {
            getHandler().removeCallbacksAndMessages(action);
        }
        // uptimeMillis does not advance during deep sleep, so a delay of 5000 fires after 5000 ms
        // of awake time.
        getHandler().postAtTime(starter, action, SystemClock.uptimeMillis() + delay);
    }

    public static void scheduleCheckIn(Context context, int retryCount, long delay) {
        scheduleAction("com.yandex.auth.BackupAccountsService.CHECK_IN", context, retryCount, delay, true);
    }

    public static void scheduleCacheFlush(Context context, int retryCount, long delay) {
        scheduleAction("com.yandex.auth.BackupAccountsService.CACHE_FLUSH", context, retryCount, delay, false);
    }

    public static Intent createRetailBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.yandex.action.BACKUP_RETAIL");
        intent.putExtra("retail_authority", AccountDbContract.getAuthority());
        return sendIntentBroadcast(context, intent);
    }

    public static Intent createClearRetailBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.yandex.action.CLEAR_RETAIL");
        return sendIntentBroadcast(context, intent);
    }

    public static Intent createAccountsChangedBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.yandex.accounts.LOGIN_ACCOUNTS_CHANGED");
        return sendIntentBroadcast(context, intent);
    }

    /**
     * Sends the broadcast and hands the same intent back for the create methods to return.
     */
    private static Intent sendIntentBroadcast(Context context, Intent intent) {
        new StringBuilder("Start send broadcast intent: ").append(intent);
        context.sendBroadcast(intent);
        return intent;
    }
}
