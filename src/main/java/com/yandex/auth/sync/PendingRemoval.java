package com.yandex.auth.sync;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.os.Handler;

import com.yandex.auth.async.DelegatingFuture;

/**
 * An account removal asked for before the account store is known; its future gets the real
 * removal's future once the registry applies it.
 */
final class PendingRemoval {
    final Account account;
    final AccountManagerCallback<Boolean> callback;
    final Handler handler;
    final DelegatingFuture<Boolean> future;

    /**
     * Keeps the request as it was asked; the registry acts on these values once the account store
     * is known.
     */
    PendingRemoval(Account account, AccountManagerCallback<Boolean> callback, Handler handler,
                   DelegatingFuture<Boolean> future) {
        this.account = account;
        this.callback = callback;
        this.handler = handler;
        this.future = future;
    }
}
