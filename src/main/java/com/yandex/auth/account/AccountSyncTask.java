/*
 * Completes a background session request for an account that lacks a uid. On success it writes the
 * returned uid and avatar into both the stored account and the caller's instance, then saves the
 * stored account as current.
 */
package com.yandex.auth.account;

import com.yandex.auth.AmConfig;
import com.yandex.auth.reg.data.ResultCode;
import com.yandex.auth.reg.data.SessionResult;
import com.yandex.auth.reg.tasks.TokenTask;

final class AccountSyncTask extends TokenTask {
    private CurrentAccountManager manager;
    private SyncableAccount account;

    AccountSyncTask(CurrentAccountManager manager, AmConfig config, String token, SyncableAccount account) {
        super(config, token);
        this.manager = manager;
        this.account = account;
    }

    @Override
    protected final void onPostExecute(SessionResult result) {
        SessionResult sessionResult = (SessionResult) result;
        super.onPostExecute(sessionResult);
        if (sessionResult.getResultCode() == ResultCode.OK) {
            // Re-reads the stored account by name so the registration lands on the provider's
            // instance, which is then re-added and saved.
            SyncableAccount storedAccount = manager.accountProvider.findAccount(this.account.name);
            storedAccount.applyRegistration(sessionResult);
            this.account.applyRegistration(sessionResult);
            manager.accountProvider.addAccount(storedAccount);
            manager.saveAccount(storedAccount, null);
        }

    }
}
