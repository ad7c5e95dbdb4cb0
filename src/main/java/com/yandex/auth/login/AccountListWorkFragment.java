package com.yandex.auth.login;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OnAccountsUpdateListener;
import android.os.Bundle;

import com.yandex.auth.account.AccountManagerProvider;
import com.yandex.auth.base.RetainedWorkFragment;
import com.yandex.auth.util.AppContextWrapper;

/**
 * Retained worker of the account list: holds the accounts and the running token request across
 * recreation of the screen. State 1 means nothing loaded, 2 accounts loaded, 3 a token request is
 * running, 4 it has finished ({@link #future} holds its result).
 */
public final class AccountListWorkFragment extends RetainedWorkFragment
        implements AccountManagerCallback<Bundle>, OnAccountsUpdateListener {
    public int state = 1;
    public Account[] accounts;
    public AccountManagerFuture<Bundle> future;

    public final Account[] getAccounts() {
        return accounts;
    }

    /**
     * Reads the accounts of the config and follows their changes; a request already running or
     * finished keeps its state.
     */
    public final void load() {
        // The listener is removed before it is added, so calling load again does not register it
        // twice.
        AccountManagerProvider.getAccountManager(AppContextWrapper.getInstance()).removeOnAccountsUpdatedListener(this);
        AccountManagerProvider.getAccountManager(AppContextWrapper.getInstance()).addOnAccountsUpdatedListener(this);
        // The list is limited to the accounts of this worker's config.
        accounts = AccountManagerProvider.getAccountManager(AppContextWrapper.getInstance()).getAccounts(getConfig());
        // A running or finished token request keeps its state 3 or 4; only the states before it
        // move to 2.
        if (state < 3) {
            state = 2;
        }
        notifyTarget();
    }

    public final void notifyStateChanged() {
        notifyTarget();
    }

    @Override
    public final void onAccountsUpdated(Account[] systemAccounts) {
        // The list stays current in every state, but the screen is only told while it is showing
        // the list.
        accounts = AccountManagerProvider.getAccountManager(AppContextWrapper.getInstance()).getAccounts(getConfig());
        if (state == 2) {
            notifyTarget();
        }
    }

    @Override
    public final void run(AccountManagerFuture<Bundle> result) {
        // The future is kept so that a screen recreated after this call can still read the result.
        future = result;
        state = 4;
        notifyTarget();
    }

    @Override
    public final void onWorkCancelled() {
        // The AccountManager would otherwise keep calling this worker after the work is cancelled.
        AccountManagerProvider.getAccountManager(AppContextWrapper.getInstance()).removeOnAccountsUpdatedListener(this);
    }
}
