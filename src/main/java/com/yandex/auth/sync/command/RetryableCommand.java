/*
 * Adds a public retry counter, starting at 0, that SyncCommandFactory sets from an intent extra
 * before execute.
 */
package com.yandex.auth.sync.command;

public abstract class RetryableCommand extends SyncCommand {
    public int retryCount = 0;

    public RetryableCommand(String name) {
        super(name);
    }
}
