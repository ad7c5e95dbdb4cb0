/*
 * Receives broadcasts, turns each intent into sync and account-event commands, and hands them all
 * to the shared command executor.
 */
package com.yandex.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.sync.command.AccountsEventCommandFactory;
import com.yandex.auth.sync.command.SyncCommand;
import com.yandex.auth.sync.command.SyncCommandFactory;
import com.yandex.auth.util.AuthUtils;

import java.util.Collection;

public class SystemEventHandler extends BroadcastReceiver {

    private static final String TAG = AuthUtils.getLogTag(SystemEventHandler.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        new StringBuilder("onReceive intent: ").append(intent);

        Collection<SyncCommand> commands = SyncCommandFactory.getInstance().createCommands(intent);
        // Appends the account-event commands to the collection the sync factory returned, so that
        // collection must accept addAll; both sets then go to the executor in one call.
        commands.addAll(AccountsEventCommandFactory.getInstance().createCommands(intent));
        CommandExecutor.getInstance().submitCommands(commands);
    }
}
