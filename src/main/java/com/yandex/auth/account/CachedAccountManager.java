/*
 * Account manager that keeps accounts in an app-local AccountDatabase instead of the platform
 * account store. AccountManagerProvider returns it when the two authenticator package sources
 * disagree. Each read loads the full stored list and filters it by type or name, while putAccount
 * rewrites the whole list. Token requests run Authenticator on CommandExecutor. Removal, token
 * invalidation and update listeners are delegated to the AccountChangeRegistry singleton.
 */
package com.yandex.auth.account;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OnAccountsUpdateListener;
import android.os.Bundle;
import android.os.Handler;

import com.yandex.auth.AmTypes;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.async.CallbackFuture;
import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.sync.AccountChangeRegistry;
import com.yandex.auth.sync.database.AccountDatabase;
import com.yandex.auth.util.AccountHelper;
import com.yandex.auth.util.AuthUtils;

import java.util.ArrayList;
import java.util.List;

public class CachedAccountManager extends AccountManagerBase {
    private AccountDatabase accountDatabase;

    static {
        AuthUtils.getLogTag(CachedAccountManager.class);
    }

    public CachedAccountManager() {
        accountDatabase = new AccountDatabase();
    }

    /**
     * Keeps accounts whose type equals s exactly, in their stored order; an empty input gives an
     * empty list.
     */
    private static List<SyncableAccount> filterByType(final List<SyncableAccount> list, final String s) {
        final ArrayList<SyncableAccount> list2 = new ArrayList<SyncableAccount>();
        for (final SyncableAccount syncableAccount : list) {
            if (syncableAccount.type.equals(s)) {
                list2.add(syncableAccount);
            }
        }
        return list2;
    }

    /**
     * Matches on account name only, so two cached accounts of different types but the same name
     * are not told apart; callers treat a null result as not cached.
     */
    private YandexAccount findCachedAccount(final Account account) {
        return AccountHelper.findByName(accountDatabase.getAccounts(), account.name);
    }

    @Override
    public final boolean putAccount(final SyncableAccount syncableAccount) {
        new StringBuilder("Adding account to cache:").append(syncableAccount);
        boolean b;
        // A null account is rejected with false and nothing is written.
        if (syncableAccount != null) {
            final List<SyncableAccount> a = accountDatabase.getAccounts();
            final ArrayList<SyncableAccount> list = new ArrayList<SyncableAccount>();
            int n = 0;
            for (final SyncableAccount syncableAccount2 : a) {
                // On a match the incoming account is synced from the stored one and takes its
                // place at the same position, keeping list order.
                if (syncableAccount2.equals(syncableAccount)) {
                    syncableAccount.syncFrom(syncableAccount2);
                    list.add(syncableAccount);
                    n = 1;
                }
                else {
                    list.add(syncableAccount2);
                }
            }
            // The registry is told about the account whether it was new or replaced an existing
            // entry.
            AccountChangeRegistry.getInstance().addAccount(syncableAccount);
            // n stays 0 when no stored account matched, so the account is appended at the end.
            if (n == 0) {
                list.add(syncableAccount);
            }
            // The complete rebuilt list is written back in one call, replacing the previous
            // contents.
            accountDatabase.saveAccounts(list);
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }

    @Override
    protected final AccountManagerFuture<Bundle> startAuthRequest(final Account account, final String s, final Bundle bundle, final AccountManagerCallback<Bundle> accountManagerCallback, final Handler handler) {
        // The CallbackFuture wraps the callable with the caller's callback and handler, is
        // submitted to the shared CommandExecutor and is returned as the caller's future.
        final CallbackFuture callbackFuture = new CallbackFuture(context, accountManagerCallback, handler, new AuthTokenCallable(this, account, s, bundle));
        CommandExecutor.getInstance().submit(callbackFuture);
        return callbackFuture;
    }

    @Override
    public AccountManagerFuture<Boolean> removeAccount(final Account account, final AccountManagerCallback<Boolean> accountManagerCallback, final Handler handler) {
        // Removal goes through the registry rather than editing the database here.
        return AccountChangeRegistry.getInstance().removeAccountAsync(account, accountManagerCallback, handler);
    }

    @Override
    protected final String getAuthenticatorPackage() {
        // Reports this app's own package as the authenticator package.
        return context.getPackageName();
    }

    @Override
    public final List<SyncableAccount> getCurrentAccounts() {
        // Current and old accounts are told apart only by the type string Authenticator reports
        // for each.
        return filterByType(accountDatabase.getAccounts(), Authenticator.getCurrentAccountTypeInSystem());
    }

    @Override
    public final List<SyncableAccount> getOldAccounts() {
        return filterByType(accountDatabase.getAccounts(), Authenticator.getOldAccountTypeInSystem());
    }

    @Override
    public final Account[] getSystemAccounts() {
        // No platform accounts are exposed in cached mode, so callers always get an empty array.
        return new Account[0];
    }

    @Override
    protected final void verifyAccount(final Account account) {
    }

    public void invalidateAuthToken(final String s) {
        // Invalidation is queued in the registry by token alone, with no account type.
        AccountChangeRegistry.getInstance().addTokenToInvalidate(s);
    }

    public void addOnAccountsUpdatedListener(final OnAccountsUpdateListener onAccountsUpdateListener) {
        // Listeners are held by the registry, not by this manager, so they outlive the instance.
        AccountChangeRegistry.getInstance().addListener(onAccountsUpdateListener);
    }

    public void removeOnAccountsUpdatedListener(final OnAccountsUpdateListener onAccountsUpdateListener) {
        AccountChangeRegistry.getInstance().removeListener(onAccountsUpdateListener);
    }

    public final boolean isSystemBacked() {
        // Always false, so callers can tell that accounts live in the app database.
        return false;
    }

    @Override
    public final String getAccountType(final Account account) {
        // Each lookup re-reads the database; an account whose name is not cached yields null.
        final YandexAccount account2 = this.findCachedAccount(account);
        String accountType;
        if (account2 != null) {
            accountType = account2.getAccountType();
        }
        else {
            accountType = null;
        }
        return accountType;
    }

    @Override
    public final AmTypes.Affinity getAffinity(final Account account) {
        final YandexAccount account2 = this.findCachedAccount(account);
        AmTypes.Affinity affinity;
        if (account2 != null) {
            affinity = account2.getAffinity();
        }
        else {
            affinity = null;
        }
        return affinity;
    }

    @Override
    public final String getPassword(final Account account) {
        // Returns the password stored with the cached account, or null when the name is not
        // cached.
        final YandexAccount account2 = this.findCachedAccount(account);
        String password;
        if (account2 != null) {
            password = account2.getPassword();
        }
        else {
            password = null;
        }
        return password;
    }
}
