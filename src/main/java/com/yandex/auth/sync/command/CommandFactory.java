package com.yandex.auth.sync.command;

import android.content.Intent;

import java.util.Collection;

/**
 * Turns an intent received by the library (a broadcast or a service start) into the commands that
 * handle it; an intent it does not know gives no commands.
 */
public interface CommandFactory {
    /**
     * An unknown intent gives no commands, so nothing is done for it.
     */
    Collection<SyncCommand> createCommands(Intent intent);
}
