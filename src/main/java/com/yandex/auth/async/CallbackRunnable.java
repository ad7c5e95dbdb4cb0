package com.yandex.auth.async;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

/**
 * Hands a finished future to its callback; posted by CallbackFuture to the callback's handler.
 */
final class CallbackRunnable<T> implements Runnable {
    private final AccountManagerCallback<T> callback;
    private final AccountManagerFuture<T> future;

    CallbackRunnable(AccountManagerCallback<T> callback, AccountManagerFuture<T> future) {
        this.callback = callback;
        this.future = future;
    }

    @Override
    public final void run() {
        // The future has already finished here, so the callback's getResult returns without
        // blocking the handler's thread.
        callback.run(future);
    }
}
