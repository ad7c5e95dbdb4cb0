/*
 * Turns an internal service intent into at most one command, chosen by action, through a lazily
 * created singleton. Check-in and cache-flush actions produce retryable commands whose retry count
 * comes from the retry_count extra, defaulting to 0. The retail backup action passes the
 * retail_authority extra to a RetailTokenCommand, and the clear action produces a
 * ClearRetailCommand. A null intent, null action or any other action yields an empty collection.
 */
package com.yandex.auth.sync.command;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.yandex.auth.checkin.CheckinCommand;

import java.util.ArrayList;
import java.util.Collection;

public final class SyncCommandFactory implements CommandFactory {
    private static volatile SyncCommandFactory instance;
    private static final Object instanceLock = new Object();

    public static SyncCommandFactory getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new SyncCommandFactory();
                }
            }
        }
        return instance;
    }

    protected SyncCommandFactory() {
    }

    @Override
    @NonNull
    public final Collection<SyncCommand> createCommands(Intent intent) {
        Collection<SyncCommand> commandList = new ArrayList<>();
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            if ("com.yandex.auth.BackupAccountsService.CHECK_IN".equals(action)) {
                // A missing extra gives 0, the first attempt.
                int retryCount = intent.getIntExtra("retry_count", 0);
                RetryableCommand command = new CheckinCommand(action);
                command.retryCount = retryCount;
                commandList.add(command);
            } else if ("com.yandex.auth.BackupAccountsService.CACHE_FLUSH".equals(action)) {
                // CacheFlushCommand indexes its delay table by this value, so counts of 5 or more
                // make it stop scheduling.
                int retryCount = intent.getIntExtra("retry_count", 0);
                RetryableCommand command = new CacheFlushCommand(action);
                command.retryCount = retryCount;
                commandList.add(command);
            } else if ("com.yandex.action.BACKUP_RETAIL".equals(action)) {
                String authority = null;
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // authority stays null when there are no extras or the key is absent, and
                        // the RetailTokenCommand then writes nothing.
                        authority = extras.getString("retail_authority");
                    }
                }
                RetailTokenCommand command = new RetailTokenCommand(action);
                command.authority = authority;
                commandList.add(command);
            } else if ("com.yandex.action.CLEAR_RETAIL".equals(action)) {
                commandList.add(new ClearRetailCommand(action));
            }
        }
        return commandList;
    }
}
