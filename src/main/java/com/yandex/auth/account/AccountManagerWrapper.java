/*
 * Thin pass-through to the platform AccountManager for a context, with each method forwarding its
 * arguments unchanged. The accountManager field is package-visible, so SystemAccountManager can
 * call platform methods the wrapper does not expose, such as addAccountExplicitly, setPassword and
 * getAuthToken.
 */
package com.yandex.auth.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class AccountManagerWrapper {
    AccountManager accountManager;

    public AccountManagerWrapper(final Context context) {
        accountManager = AccountManager.get(context);
    }

    public final void setUserData(final Account account, final String s, final String s2) {
        accountManager.setUserData(account, s, s2);
    }

    public final String getUserData(final Account account, final String s) {
        return accountManager.getUserData(account, s);
    }

    public final Account[] getAccountsByType(final String s) {
        return accountManager.getAccountsByType(s);
    }

    public final String getPassword(final Account account) {
        return accountManager.getPassword(account);
    }

    /**
     * The first argument is the account type and the second the token string, as
     * AccountManager.invalidateAuthToken expects.
     */
    public final void invalidateToken(final String s, final String s2) {
        accountManager.invalidateAuthToken(s, s2);
    }
}
