/*
 * IntentService that turns each delivered intent, such as the check-in and cache-flush intents
 * SyncScheduler posts, into sync commands via SyncCommandFactory and submits them to the shared
 * CommandExecutor.
 */
package com.yandex.auth.sync;

import android.app.IntentService;
import android.content.Intent;

import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.sync.command.SyncCommand;
import com.yandex.auth.sync.command.SyncCommandFactory;
import com.yandex.auth.util.AuthUtils;

import java.util.Collection;

public class BackupAccountsService extends IntentService {

    private static final String TAG = AuthUtils.getLogTag(com.yandex.auth.sync.BackupAccountsService.class);

    public BackupAccountsService() {
        super(TAG);
        // With redelivery on, the system restarts the service with the same intent if the process
        // dies before onHandleIntent returns.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new StringBuilder("onHandleIntent: ").append(intent);

        SyncCommandFactory factory = SyncCommandFactory.getInstance();
        Collection<SyncCommand> commands = factory.createCommands(intent);
        CommandExecutor executor = CommandExecutor.getInstance();
        executor.submitCommands(commands);
    }
}
