/*
 * Hands out an AccountManagerFuture before the real future exists. setDelegate supplies that
 * future later and wakes callers blocked in getResult. A cancel that arrives before the delegate
 * only sets a local flag; after that, cancel is forwarded to the delegate. One caller timeout
 * covers both the wait for a delegate and the wait for the delegate's result.
 */
package com.yandex.auth.async;

import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class DelegatingFuture<T> implements AccountManagerFuture<T> {
    private AccountManagerFuture<T> delegate;
    private boolean cancelled;

    public final synchronized void setDelegate(AccountManagerFuture<T> delegate) {
        this.delegate = delegate;
        notifyAll();
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        if (delegate == null) {
            cancelled = true;
            return true;
        } else {
            return delegate.cancel(mayInterruptIfRunning);
        }
    }

    @Override
    public final boolean isCancelled() {
        return cancelled || (delegate != null && delegate.isCancelled());
    }

    @Override
    public final boolean isDone() {
        return delegate != null && delegate.isDone();
    }

    private void throwIfCancelled() throws OperationCanceledException {
        if (isCancelled()) {
            throw new OperationCanceledException();
        }
    }

    /**
     * synchronized because wait() needs the monitor; it stays held during delegate.getResult, so
     * concurrent getResult callers run one at a time.
     */
    private synchronized T waitForResult(Long timeout, TimeUnit unit)
            throws AuthenticatorException, OperationCanceledException, IOException {

        // 0 means no limit, both for wait(0) and in the delegate branch below.
        long timeoutMillis = 0;
        long startMillis = new Date().getTime();

        throwIfCancelled();

        if (timeout != null && unit != null) {
            // For example 2 seconds becomes 2000; a timeout below one millisecond truncates to 0
            // and is treated as no limit.
            timeoutMillis = TimeUnit.MILLISECONDS.convert(timeout, unit);
        }

        // Wait until we received a delegate or cancelled.

        if (delegate == null) {
            try {
                // A single wait rather than a loop: a timeout or spurious wakeup that leaves
                // delegate null ends in OperationCanceledException below.
                wait(timeoutMillis);
            } catch (InterruptedException e) {
                throw new OperationCanceledException();
            }
        }

        T result = null;

        final long elapsedMillis = new Date().getTime() - startMillis;

        throwIfCancelled();

        if (delegate == null) {
            throw new OperationCanceledException();
        }

        // Wait for the computation to finish inside the delegate.

        if (timeoutMillis == 0) {
            result = delegate.getResult();
        } else if (timeoutMillis > elapsedMillis) {
            // The remaining budget goes to the delegate: with 5000 ms allowed and 1200 spent
            // waiting, it gets 3800 ms; if 5000 or more were spent, the call is cancelled instead.
            result = delegate.getResult(timeoutMillis - elapsedMillis, TimeUnit.MILLISECONDS);
        } else {
            throw new OperationCanceledException();
        }

        return result;
    }

    @Override
    public final T getResult() throws AuthenticatorException, OperationCanceledException, IOException {
        return waitForResult(null, null);
    }

    @Override
    public final T getResult(long timeout, TimeUnit unit)
            throws AuthenticatorException, OperationCanceledException, IOException {
        return waitForResult(timeout, unit);
    }
}
