/*
 * Root of every command: a name fixed at construction, which may be null, plus the execute step
 * each subclass implements.
 */
package com.yandex.auth.sync.command;

public abstract class SyncCommand {
    private final String name;

    public abstract void execute();

    public SyncCommand(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
