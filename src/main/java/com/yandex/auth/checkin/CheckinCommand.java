/*
 * Runs the daily check-in. When stored state holds a token hash and no check-in within the last
 * day, it fetches the current token, posts it to the check_in endpoint, records the time on
 * success and clears state on rejection. It then schedules either a retry or the next daily run.
 * handleAccountSaved starts this cycle for a newly saved token, and both paths are linked through
 * the token hash stored by CheckinState.
 */
package com.yandex.auth.checkin;

import android.accounts.Account;
import android.text.format.DateUtils;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes.Service;
import com.yandex.auth.YandexAccountManager;
import com.yandex.auth.YandexAccountManagerContract;
import com.yandex.auth.checkin.request.AccessTokenRequest;
import com.yandex.auth.checkin.request.CheckinResponse;
import com.yandex.auth.checkin.request.CheckinStatus;
import com.yandex.auth.account.AmSdk;
import com.yandex.auth.account.AuthUrlBuilder;
import com.yandex.auth.account.VolleyQueueProvider;
import com.yandex.auth.sync.SyncScheduler;
import com.yandex.auth.sync.command.RetryableCommand;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import java.util.Date;
import java.util.concurrent.ExecutionException;

public class CheckinCommand extends RetryableCommand {
  /**
   * Delays in milliseconds for retries 0, 1 and 2; execute indexes this array by retry count, so
   * it needs one entry for each count below 3.
   */
  private static final long[] RETRY_DELAYS = new long[] { 5000, 5000, 60000 };

  private static final String TAG = AuthUtils.getLogTag(CheckinCommand.class);

  public CheckinCommand(final String name) {
    super(name);
  }

  @Override
  public final synchronized void execute() {
    CheckinState.clearToken();
    final CheckinState checkInState = new CheckinState().load();
    if (needsCheckIn(checkInState)) {
      final int retry = retryCount;
      // Null unless the account still exists and its current token hashes to the stored value, so
      // a changed token is never checked in.
      final String token = retrieveToken(checkInState);
      if (token != null) {
        final long checkInTime = System.currentTimeMillis();
        final AmConfig config = AmSdk.getConfig();
        final String url = new AuthUrlBuilder(config, Service.LOGIN).buildUrl("check_in");
        final RequestQueue queue = VolleyQueueProvider.getQueue(config);
        final RequestFuture<CheckinResponse> future = RequestFuture.newFuture();
        final AccessTokenRequest req = new AccessTokenRequest(url, token, future, future);
        queue.add(req);
        final CheckinResponse response = awaitCheckInResponse(future);
        final boolean isValidAccount = response.status == CheckinStatus.OK;
        if (isValidAccount) {
          // The fresh state carries only the time; save skips absent fields, so the stored
          // account, type and hash stay as they were.
          final CheckinState newState = new CheckinState();
          newState.checkInTime = checkInTime;
          newState.save();
        }
        // These statuses wipe the stored state; because they are neither BAD_FORMAT nor UNKNOWN,
        // they count as success below and are not retried.
        final boolean resetState =
            response.status == CheckinStatus.BLOCKED_CLIENT ||
            response.status == CheckinStatus.CLIENT_NOT_FOUND ||
            response.status == CheckinStatus.EXPIRED_TOKEN;
        if (resetState && checkInState.tokenHash == token.hashCode()) {
          CheckinState.clear();
        }

        // Only malformed or unknown replies are retried, and this includes errors that
        // awaitCheckInResponse leaves as UNKNOWN.
        final boolean success = response.status != CheckinStatus.BAD_FORMAT &&
                                response.status != CheckinStatus.UNKNOWN;
        if (!success && retry < 3) {
          // For example, retry 0 waits 5000 ms and schedules retry 1, and retry 2 waits 60000 ms
          // and schedules retry 3. After that, failures fall back to the daily schedule.
          final long delay = RETRY_DELAYS[retry];
          new StringBuilder("Check retry #").append(retry).append(" with delay ").append(delay);
          scheduleAlarm(retry + 1, delay);
        } else {
          scheduleNextCheckIn(checkInTime);
        }
      } else {
        // Without a usable token the stored state is wiped, so nothing is due until
        // handleAccountSaved stores a new hash.
        CheckinState.clear();
      }
    }
  }

  /**
   * If the stored hash matches, the token is already tracked and nothing changes. Otherwise the
   * incoming state is saved with the current time and a check-in is scheduled a day out.
   */
  public static void handleAccountSaved(final CheckinState tokenState) {
    if (needsCheckIn(tokenState)) {
      final CheckinState checkInState = new CheckinState().load();
      if (tokenState.tokenHash != checkInState.tokenHash) {
        tokenState.checkInTime = System.currentTimeMillis();
        tokenState.save();
        scheduleNextCheckIn(tokenState.checkInTime);
      }
    }
  }

  private static boolean needsCheckIn(final CheckinState state) {
    // Example: a hash with a check-in 25 hours ago is due, while one 23 hours ago is not; without
    // a hash nothing is due.
    if (state.hasTokenHash()) {
      if (!state.hasCheckInTime()) {
        return true;
      } else if (System.currentTimeMillis() - state.checkInTime > DateUtils.DAY_IN_MILLIS) {
        return true;
      }
    }
    return false;
  }

  private static String retrieveToken(final CheckinState checkInState) {
    String authToken = null;
    final String accountName = checkInState.account;
    final String accountType = checkInState.accountType;
    final int savedHash = checkInState.tokenHash;
    if (accountName != null && accountType != null) {
      final Account account = new Account(accountName, accountType);
      final AppContextWrapper context = AppContextWrapper.getInstance();
      try {
        final YandexAccountManagerContract manager = YandexAccountManager.from(context);
        if (manager.hasAccount(accountName)) {
          authToken = manager.blockingGetAuthToken(account, AmSdk.getConfig());
          // A token whose hash differs from the saved one is dropped, because the stored state
          // describes a different token.
          if (authToken.hashCode() != savedHash) {
            authToken = null;
          }
        } else {
          String.format("account %s(%s) doesn't exist", accountName, accountType);
        }
      } catch (final Exception e) {
        String.format("Got exception while retrieving token for account %s(%s)",
                      accountName, accountType);
      }
    } else {
      String.format("Got wrong account %s(%s) and returning null token",
                    accountName, accountType);
    }
    return authToken;
  }

  private static void scheduleNextCheckIn(final long checkInTime) {
    final Date nextCheckIn = new Date(checkInTime + DateUtils.DAY_IN_MILLIS);
    new StringBuilder("Scheduling next checkin for ").append(nextCheckIn);
    // Always resets the retry number to 0 and waits one day from now.
    scheduleAlarm(0, DateUtils.DAY_IN_MILLIS);
  }

  private static void scheduleAlarm(final int retryNumber, final long timeout) {
    final AppContextWrapper context = AppContextWrapper.getInstance();
    SyncScheduler.scheduleCheckIn(context, retryNumber, timeout);
  }

  private static CheckinResponse awaitCheckInResponse(
      final RequestFuture<CheckinResponse> future) {

    // Defaults to UNKNOWN, so an interrupt or an error without an HTTP response leads to a retry.
    CheckinResponse response = new CheckinResponse(CheckinStatus.UNKNOWN);
    try {
      response = future.get();
    } catch (final InterruptedException e) {

    } catch (final ExecutionException e) {
      final Throwable cause = e.getCause();
      if (cause instanceof VolleyError) {
        final VolleyError error = (VolleyError) cause;
        if (error.networkResponse != null) {
          final int code = error.networkResponse.statusCode;
          final String data = AuthUtils.bytesToUtf8String(error.networkResponse.data);
          new StringBuilder("Check in answered with code ").append(code).append(" data ").append(data);

          // An HTTP error reply still yields a CheckinResponse built from its status code and body
          // text.
          response = new CheckinResponse(code, data);
        }
      }
    }

    return response;
  }
}
