/*
 * Copies the account list from another app's content provider, located by resolveUri with the
 * account path, into the local AccountDatabase. Nothing happens when no URI resolves, including
 * when this package is the current authenticator.
 */
package com.yandex.auth.sync.command;

import android.net.Uri;

import com.yandex.auth.account.SyncableAccount;
import com.yandex.auth.sync.database.AccountDatabase;
import com.yandex.auth.util.AuthUtils;

import java.util.List;

public class BackupAccountsCommand extends BaseCommand {
    static {
        AuthUtils.getLogTag(BackupAccountsCommand.class);
    }

    public BackupAccountsCommand(String name) {
        super(name);
    }

    @Override
    public final void execute() {
        Uri uri = resolveUri("account");
        if (uri != null) {
            AccountDatabase db = new AccountDatabase();
            // Only this instance has the other authority set and is read from; the second
            // instance, without that field, receives the copy.
            db.otherAuthorityUri = uri;
            List<SyncableAccount> accounts = db.getAccounts();
            new StringBuilder("Backup from ").append(uri).append(". Got ").append(accounts.size()).append(" accounts");
            AccountDatabase cacheDb = new AccountDatabase();
            cacheDb.saveAccounts(accounts);
        }
    }
}
