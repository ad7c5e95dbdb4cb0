/*
 * Account manager callback that, when the result has a token plus account name and type, queues an
 * AccountSaveTask and reports the account through onAccountReady. It then forwards the future to
 * the wrapped delegate.
 */
package com.yandex.auth.checkin;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.util.AuthUtils;

public abstract class CheckinCallback implements AccountManagerCallback<Bundle> {
  private static final String TAG = AuthUtils.getLogTag(CheckinCommand.class);
  private AccountManagerCallback<Bundle> delegate;

  public CheckinCallback(final AccountManagerCallback<Bundle> callback) {
    delegate = callback;
  }

  @Override
  public void run(final AccountManagerFuture<Bundle> future) {
    try {
      final Bundle result = future.getResult();
      if (result != null && result.containsKey(AccountManager.KEY_AUTHTOKEN)) {
        final String account = result.getString(AccountManager.KEY_ACCOUNT_NAME);
        final String type = result.getString(AccountManager.KEY_ACCOUNT_TYPE);
        final String token = result.getString(AccountManager.KEY_AUTHTOKEN);
        // If any of the three is missing, both the save and onAccountReady are skipped and no
        // error is raised.
        if (account != null && type != null && token != null) {
          CommandExecutor.getInstance().submit(new AccountSaveTask(account, type, token));
          onAccountReady(account);
        }
      }
    } catch (final Exception e) {
      // ignored, the delegate is still notified
    }

    // Reached after success or after any swallowed failure, so the delegate gets the same future
    // and can read the outcome itself.
    if (delegate != null) {
      delegate.run(future);
    }
  }

  protected abstract void onAccountReady(final String account);
}
