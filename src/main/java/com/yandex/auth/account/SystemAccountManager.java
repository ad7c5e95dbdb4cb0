/*
 * Account manager backed by the platform AccountManager through AccountManagerWrapper. Each
 * account is stored as a platform account whose password is the account password. Its user data
 * holds the account type, the affinity text and the serialized extra data, and reads rebuild
 * SyncableAccount objects from those fields. Token requests, removal and update listeners go
 * straight to the platform. Token invalidation covers both the old and current account types.
 */
package com.yandex.auth.account;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.OnAccountsUpdateListener;
import android.os.Bundle;
import android.os.Handler;

import com.yandex.auth.AmTypes;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.sync.AuthenticatorSource;
import com.yandex.auth.util.AuthUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemAccountManager extends AccountManagerBase {
    private AccountManagerWrapper store;

    static {
        AuthUtils.getLogTag(SystemAccountManager.class);
    }

    public SystemAccountManager(final AccountManagerWrapper store) {
        this.store = store;
    }

    @Override
    public final boolean putAccount(final SyncableAccount syncableAccount) {
        new StringBuilder("Adding account to system:").append(syncableAccount);
        boolean b;
        // A null account is rejected with false and nothing is written.
        if (syncableAccount != null) {
            // An existing account with the same name and affinity is looked up through the
            // base-class selector; if found it is updated from the incoming account, otherwise the
            // incoming account itself is written.
            SyncableAccount firstAccount = (SyncableAccount)firstAccount(selectorFor(syncableAccount.name, syncableAccount.getAffinity()));
            if (firstAccount != null) {
                firstAccount.syncFrom(syncableAccount);
            }
            else {
                firstAccount = syncableAccount;
            }
            // For an existing account, addAccountExplicitly returns false and changes nothing, so
            // the password and user data below are set unconditionally to update it.
            this.store.accountManager.addAccountExplicitly(firstAccount, firstAccount.getPassword(), null);
            this.store.setUserData(firstAccount, "account_type", firstAccount.getAccountType());
            // The affinity is stored as its toString text and read back through
            // AmTypes.Affinity.getValue, so the two must stay compatible.
            this.store.setUserData(firstAccount, "affinity", firstAccount.getAffinity().toString());
            // Extra data is kept as its serialized text and read back through
            // ReflectUtil.newLazyExtraData.
            this.store.setUserData(firstAccount, "extra_data", firstAccount.extraData.serialize());
            this.store.accountManager.setPassword(firstAccount, firstAccount.getPassword());
            b = true;
        }
        else {
            b = false;
        }
        return b;
    }

    @Override
    protected final String getAuthenticatorPackage() {
        // Asks AuthenticatorSource for the package of the authenticator registered on the device.
        return new AuthenticatorSource(context).getAuthenticatorPackage();
    }

    @Override
    public final String getAccountType(final Account account) {
        String userData;
        // Accounts of the old platform type are reported as managed_v1 without reading user data.
        if (Authenticator.getOldAccountTypeInSystem().equals(account.type)) {
            userData = "managed_v1";
        }
        else {
            userData = this.store.getUserData(account, "account_type");
        }
        return userData;
    }

    @Override
    public final AmTypes.Affinity getAffinity(final Account account) {
        // Parses the affinity text written by putAccount.
        return AmTypes.Affinity.getValue(this.store.getUserData(account, "affinity"));
    }

    @Override
    public final String getPassword(final Account account) {
        return this.store.getPassword(account);
    }

    @Override
    public final List<SyncableAccount> getCurrentAccounts() {
        return this.toYandexAccounts(this.store.getAccountsByType(Authenticator.getCurrentAccountTypeInSystem()));
    }

    @Override
    public final List<SyncableAccount> getOldAccounts() {
        return this.toYandexAccounts(this.store.getAccountsByType(Authenticator.getOldAccountTypeInSystem()));
    }

    @Override
    public final Account[] getSystemAccounts() {
        // Returns all accounts of every type that the platform lets this app see, not only this
        // SDK's accounts.
        return this.store.accountManager.getAccounts();
    }

    private List<SyncableAccount> toYandexAccounts(final Account[] array) {
        final ArrayList<SyncableAccount> list = new ArrayList<SyncableAccount>();
        for (int i = 0; i < array.length; ++i) {
            final SyncableAccount yandexAccount = this.toYandexAccount(array[i]);
            // Accounts whose password cannot be read come back null and are skipped rather than
            // failing the whole list.
            if (yandexAccount != null) {
                list.add(yandexAccount);
            }
        }
        return list;
    }

    private SyncableAccount toYandexAccount(final Account account) {
        final String password;
        try {
            password = this.store.getPassword(account);
        }
        catch (SecurityException ex) {
            return null;
        }
        final String userData = this.store.getUserData(account, "extra_data");
        final String userData2 = this.store.getUserData(account, "affinity");
        final String accountType = this.getAccountType(account);
        final AmTypes.Affinity value = AmTypes.Affinity.getValue(userData2);
        // The account is rebuilt from the platform name, the password, the derived type, the
        // extra-data text and the parsed affinity.
        return new SyncableAccount(account.name, password, accountType, ReflectUtil.newLazyExtraData(userData), value);
    }

    @Override
    protected final void verifyAccount(final Account account) {
        // Reading the password is the check: it throws SecurityException when this app may not
        // access the account, and the value itself is discarded.
        this.store.getPassword(account);
    }

    @Override
    protected final AccountManagerFuture<Bundle> startAuthRequest(final Account account, final String s, final Bundle bundle, final AccountManagerCallback<Bundle> accountManagerCallback, final Handler handler) {
        // No Activity is passed, so when user interaction is needed the platform returns an intent
        // in the result bundle instead of starting a screen.
        return this.store.accountManager.getAuthToken(account, s, bundle, null, accountManagerCallback, handler);
    }

    public AccountManagerFuture<Boolean> removeAccount(final Account account, final AccountManagerCallback<Boolean> accountManagerCallback, final Handler handler) {
        return this.store.accountManager.removeAccount(account, accountManagerCallback, handler);
    }

    public void invalidateAuthToken(final String s) {
        // The token is invalidated under both account types, so it is dropped whichever type it
        // was cached under.
        this.store.invalidateToken(Authenticator.getOldAccountTypeInSystem(), s);
        this.store.invalidateToken(Authenticator.getCurrentAccountTypeInSystem(), s);
    }

    public void addOnAccountsUpdatedListener(final OnAccountsUpdateListener onAccountsUpdateListener) {
        // A null handler makes callbacks run on the main thread, and false means the listener is
        // not called immediately with the current accounts.
        this.store.accountManager.addOnAccountsUpdatedListener(onAccountsUpdateListener, null, false);
    }

    public void removeOnAccountsUpdatedListener(final OnAccountsUpdateListener onAccountsUpdateListener) {
        this.store.accountManager.removeOnAccountsUpdatedListener(onAccountsUpdateListener);
    }

    public final boolean isSystemBacked() {
        // Always true, so callers can tell that accounts live in the platform store.
        return true;
    }
}
