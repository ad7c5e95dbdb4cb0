/*
 * Looks up another app's retail URI through resolveUri and, when one is found, runs a
 * RetailTokenCommand for its authority at once on the same thread, passing on this command's name,
 * which is null.
 */
package com.yandex.auth.sync.command;

import android.net.Uri;

import com.yandex.auth.util.AuthUtils;

public class RetailBackupCommand extends BaseCommand {
    private RetailTokenCommand retailCommand;

    static {
        AuthUtils.getLogTag(RetailBackupCommand.class);
    }

    public RetailBackupCommand() {
        super(null);
    }

    @Override
    public final void execute() {
        Uri uri = resolveUri("retail");
        if (uri != null) {
            String authority = uri.getAuthority();
            this.retailCommand = new RetailTokenCommand(getName());
            this.retailCommand.authority = authority;
            this.retailCommand.execute();
        }
    }
}
