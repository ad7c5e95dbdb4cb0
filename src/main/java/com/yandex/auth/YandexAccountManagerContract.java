/*
 * Contract of the account manager returned by YandexAccountManager.from. It covers listing,
 * adding, looking up and removing accounts, holding a current account, and getting tokens in
 * blocking and asynchronous forms. Several async calls come in pairs that differ only by an extra
 * Handler argument. Deprecated members take an AmConfig where newer ones take a predicate or an
 * account.
 */
package com.yandex.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OnAccountsUpdateListener;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;

import com.yandex.auth.async.YandexAccountManagerCallback;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;

public interface YandexAccountManagerContract {

    List<YandexAccount> getAccounts();

    List<YandexAccount> getAccounts(AccountsPredicate accountsPredicate);

    /**
     * Returns platform Account objects rather than YandexAccount; getAccounts(AccountsPredicate)
     * is the non-deprecated form.
     */
    @Deprecated
    Account[] getAccounts(final AmConfig config);

    void addAccount(YandexAccount account);

    /**
     * Takes raw strings plus a config instead of a ready YandexAccount.
     */
    @Deprecated
    void addAccountExplicitly(String uid, String normalizedName, String extra, AmConfig config);

    void addAccountFromActivity(final Activity activity, final int flags,
                                    final AmConfig config);

    void addAccountFromFragment(final Fragment fragment, final int flags,
                                    final AmConfig config);

    void addAccountFromFragment(final android.support.v4.app.Fragment fragment, final int flags,
                                    final AmConfig config);

    boolean hasAccount(String accountName);

    boolean hasAccounts(AccountsPredicate predicate);

    @Deprecated
    boolean hasAccounts(final AmConfig config);

    YandexAccount getAccount(String name);

    YandexAccount getCurrentAccount();

    void setCurrentAccount(YandexAccount account);

    void addOnAccountsUpdatedListener(OnAccountsUpdateListener listener);

    void removeOnAccountsUpdatedListener(OnAccountsUpdateListener listener);

    /**
     * Blocks the calling thread until a token or a failure arrives, and reports failures as the
     * three checked exceptions.
     */
    String blockingGetAuthToken(Account account, AmConfig config) throws AuthenticatorException,
            OperationCanceledException, IOException;

    AccountManagerFuture<Bundle> getAuthToken(Account account, AccountManagerCallback<Bundle>
            callback, AmConfig config);

    AccountManagerFuture<Bundle> getAuthToken(Account account, AccountManagerCallback<Bundle>
            callback, AmConfig config, Handler handler);

    /**
     * Uses the platform future and callback types with a Boolean result.
     */
    AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean>
            callback, Handler handler);

    void invalidateAuthToken(String token);

    /**
     * Credential-based calls return a plain Future and report to a YandexAccountManagerCallback,
     * unlike getAuthToken, which uses the platform types.
     */
    Future<Bundle> getAuthTokenByCredentials(Credentials credentials, YandexAccountManagerCallback<Bundle> callback, AmConfig config);

    Future<Bundle> getAuthTokenByCredentials(Credentials credentials, YandexAccountManagerCallback<Bundle> callback, AmConfig config, Handler handler);

    Future<Bundle> getPaymentToken(Credentials creds, YandexAccountManagerCallback<Bundle> callback, AmConfig config);

    Future<Bundle> getPaymentToken(Credentials credentials, YandexAccountManagerCallback<Bundle> callback, AmConfig config, Handler handler);

    /**
     * Needs the account and a numeric service id; the callback comes last.
     */
    Future<Bundle> subscribeToService(Account account, int serviceId, AmConfig config, YandexAccountManagerCallback<Bundle> callback);

    /**
     * Works from a session id and server time string instead of an account, with the callback
     * after the config.
     */
    Future<Bundle> authorizeByCookie(String sessionId, String serverTime,
                                     AmConfig config, YandexAccountManagerCallback<Bundle> callback);
}
