/*
 * Fetches an account's subscription status: it gets an auth token through the account manager
 * contract, sends an OAuth request whose URL comes from the config held by TestAffinityCheck, and
 * turns each outcome into a status string on an AuthResult. The Volley queue is chosen once, in
 * the constructor, from whether that check reports test affinity.
 */
package com.yandex.auth.authenticator.subscription;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import com.yandex.auth.YandexAccountManager;
import com.yandex.auth.YandexAccountManagerContract;
import com.yandex.auth.authenticator.AuthResult;
import com.yandex.auth.authenticator.ErrorClassifier;
import com.yandex.auth.authenticator.request.OAuthHeaderRequest;
import com.yandex.auth.authenticator.request.StatusResponse;
import com.yandex.auth.base.request.BaseResponse;
import com.yandex.auth.account.ApiUrlBuilder;
import com.yandex.auth.account.VolleyQueueProvider;
import com.yandex.auth.util.AppContextWrapper;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public final class SubscriptionFetcher extends ErrorClassifier {
  /**
   * One AuthResult serves the whole fetcher; each fetch overwrites its status and returns this
   * same object.
   */
  private AuthResult result;
  private RequestQueue queue;
  private final TestAffinityCheck affinityCheck;

  public SubscriptionFetcher(final TestAffinityCheck check) {
    affinityCheck = check;
    result = new AuthResult();
    queue = VolleyQueueProvider.getQueue(affinityCheck.isOk());
  }

  public final AuthResult fetch(final Account account, final int userId) {
    final YandexAccountManagerContract manager =
        YandexAccountManager.from(AppContextWrapper.getInstance());
    try {
      // getResult waits for the token lookup; its three declared failures become status strings in
      // the outer catch blocks.
      final Bundle authTokenResponse =
          manager
              .getAuthToken(account, null, affinityCheck.config)
              .getResult();

      if (authTokenResponse.containsKey(AccountManager.KEY_AUTHTOKEN)) {
        final String authToken = authTokenResponse.getString(AccountManager.KEY_AUTHTOKEN);
        final String url =
            new ApiUrlBuilder(affinityCheck.config)
                .buildUrl("account", "subscription", String.valueOf(userId));

        // The future is both listener and error listener, so a success completes get() and a
        // Volley error surfaces as ExecutionException.
        final RequestFuture<StatusResponse> future = RequestFuture.newFuture();
        final OAuthHeaderRequest req =
            new OAuthHeaderRequest(url, authToken, future, future);
        queue.add(req);
        try {
          // Blocks until Volley delivers the response, so this must not run on the thread that
          // delivers Volley callbacks.
          final BaseResponse response = future.get();
          result.status = response.status;
        } catch (final InterruptedException e) {
          // Restores the interrupt flag; the status keeps whatever value the result already held.
          Thread.currentThread().interrupt();
        } catch (final ExecutionException e) {
          classifyError(result, new StatusResponse(), e);
        }

      } else if (authTokenResponse.containsKey(AccountManager.KEY_INTENT)) {
        // An intent in place of a token means the authenticator needs user interaction, which is
        // reported as an expired token.
        result.status = "expired token";
      } else {
        result.status = "unknown";
      }
    } catch (final AuthenticatorException e) {
      // The status becomes the exception message as given, which may be null.
      result.status = e.getMessage();
    } catch (final IOException e) {
      result.status = "network";
    } catch (final OperationCanceledException e) {
      result.status = "unknown";
    }
    return result;
  }
}
