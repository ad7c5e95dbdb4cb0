/*
 * Holds the SDK state that initialize creates once, and lets other threads block until it exists.
 * initialize uses double-checked locking on lock, wakes every waiting reader with notifyAll, then
 * submits the startup commands. Any later call is ignored, whatever config it passes. Every getter
 * except isInitialized goes through awaitState and waits indefinitely until initialization.
 */
package com.yandex.auth.account;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.yandex.auth.AmConfig;
import com.yandex.auth.analytics.SendAnalyticsCommand;
import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.checkin.CheckinCommand;
import com.yandex.auth.config.ManifestVerifier;
import com.yandex.auth.sync.command.AuthServiceToggleCommand;
import com.yandex.auth.sync.command.BackupAccountsCommand;
import com.yandex.auth.sync.command.RetailBackupCommand;
import com.yandex.auth.sync.command.SyncCommand;
import com.yandex.auth.util.AuthUtils;

import java.util.Arrays;

public class AmSdk {
    /**
     * Volatile, so readers outside the lock see the fully built state.
     */
    private static volatile SdkState state;

    static {
        AuthUtils.getLogTag(AmSdk.class);
    }

    private static final Object lock = new Object();

    public static AmConfig getConfig() {
        return awaitState().config;
    }

    @Deprecated
    public static boolean isInitialized() {
        return state != null;
    }

    public static void initialize(@NonNull AmConfig config) {
        if (state == null) {
            synchronized (lock) {
                if (state == null) {
                    state = new SdkState(config);
                    lock.notifyAll();
                    // Runs only on the first initialization; the commands are queued on the shared
                    // executor after waiters have been released.
                    CommandExecutor.getInstance().submitCommands(Arrays.asList(new SyncCommand[]{new ManifestVerifier(config), new BackupAccountsCommand(null), new RetailBackupCommand(), new AuthServiceToggleCommand(null), new CheckinCommand(null), new SendAnalyticsCommand()}));
                }
            }
        }

    }

    // Blocks until initialize() has been called
    private static SdkState awaitState() {
        // The state is rechecked under the lock before waiting, so a notify sent between the check
        // and the wait is not missed. An interrupt only restarts the loop.
        while(state == null) {
            synchronized(lock) {
                if (state == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignored) {
                        ;
                    }
                }
            }
        }

        return state;
    }

    public static boolean isDebug() {
        return awaitState().type == 2;
    }

    public static int getType() {
        return awaitState().type;
    }

    public static SparseArray<String> getTypeNames() {
        return awaitState().typeNames;
    }
}
