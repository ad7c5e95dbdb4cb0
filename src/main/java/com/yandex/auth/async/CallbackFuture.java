/*
 * Runs a Callable as a FutureTask and exposes it through the AccountManagerFuture interface. When
 * the task reaches a terminal state, done() posts the AccountManagerCallback to the supplied
 * handler, or to the main looper if none was given. getResult blocks on the task, cancels it
 * afterwards, and maps failures onto AccountManager's checked exceptions.
 */
package com.yandex.auth.async;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class CallbackFuture<T> extends FutureTask<T> implements AccountManagerFuture<T> {
  private Handler handler;
  private Handler mainHandler;
  private AccountManagerCallback<T> callback;

  /**
   * Construction does not start the work; the caller must run or submit this task. The context is
   * used only to reach the main looper.
   */
  public CallbackFuture(Context context, AccountManagerCallback<T> callback, Handler handler,
      Callable<T> callable) {
    super(callable);
    this.handler = handler;
    this.callback = callback;
    this.mainHandler = new Handler(context.getMainLooper());
  }

  @Override
  protected final void done() {
    super.done();

    if (callback != null) {
      final Handler handler = this.handler != null ? this.handler : mainHandler;
      handler.post(new CallbackRunnable(callback, this));
    }
  }

  /**
   * A null timeout means wait without limit.
   */
  private T waitForResult(Long timeout, TimeUnit unit)
      throws AuthenticatorException, OperationCanceledException, IOException {
    try {
      try {
        if (timeout == null) {
          return get();
        } else {
          return get(timeout, unit);
        }
      } finally {
        // Cancelling an already completed task has no effect; after a timeout or interrupt it
        // stops the running task, which in turn triggers done() and the callback.
        cancel(true);
      }
    } catch (CancellationException e) {
      throw new OperationCanceledException();
    } catch (TimeoutException e) {
    } catch (InterruptedException e) {
    } catch (ExecutionException e) {
      // IOException and AuthenticatorException are rethrown as they are,
      // UnsupportedOperationException is wrapped as AuthenticatorException, and unchecked causes
      // propagate; any other checked cause becomes an IllegalStateException.
      final Throwable cause = e.getCause();

      if (cause instanceof IOException) {
        throw (IOException) cause;
      }

      if (cause instanceof UnsupportedOperationException) {
        throw new AuthenticatorException(cause);
      }

      if (cause instanceof AuthenticatorException) {
        throw (AuthenticatorException) cause;
      }

      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }

      if (cause instanceof Error) {
        throw (Error) cause;
      }

      throw new IllegalStateException(cause);
    }

    // Reached only after a timeout or interrupt, both of which are reported as cancellation.
    throw new OperationCanceledException();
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
