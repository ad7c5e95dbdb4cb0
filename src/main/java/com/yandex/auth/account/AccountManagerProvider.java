/*
 * Chooses which account manager implementation callers get. The first getAccountManager call
 * compares the authenticator package reported by MasterAccountSource with the one from
 * AuthenticatorSource, and caches the answer in static fields. Later calls reuse that answer until
 * resetInitialized clears it. A match yields a SystemAccountManager over the platform
 * AccountManager; otherwise a CachedAccountManager is returned.
 */
package com.yandex.auth.account;

import android.content.Context;

import com.yandex.auth.sync.AuthenticatorSource;
import com.yandex.auth.sync.MasterAccountSource;
import com.yandex.auth.util.AuthUtils;

public class AccountManagerProvider {
    /**
     * Process-wide flags: initialized says whether systemStoreMatches holds a computed answer.
     */
    private static boolean initialized;
    private static boolean systemStoreMatches;
    
    static {
        AuthUtils.getLogTag(AccountManagerProvider.class);
    }

    public static AccountManagerContract createSystemAccountManager(final Context context) {
        return new SystemAccountManager(new AccountManagerWrapper(context));
    }

    public static AccountManagerContract getAccountManager(final Context context) {
        boolean systemStoreMatches;
        if (AccountManagerProvider.initialized) {
            systemStoreMatches = AccountManagerProvider.systemStoreMatches;
        }
        else {
            final AuthenticatorSource authenticatorSource = new AuthenticatorSource(context);
            final MasterAccountSource masterAccountSource = new MasterAccountSource(context);
            final String authenticatorPackage = masterAccountSource.getAuthenticatorPackage();
            final String authenticatorPackage2 = authenticatorSource.getAuthenticatorPackage();
            AccountManagerProvider.systemStoreMatches = false;
            // Both packages must be non-null and equal; if either source reports null, the
            // database-backed manager is chosen.
            if (authenticatorPackage != null && authenticatorPackage2 != null && authenticatorPackage.equals(authenticatorPackage2)) {
                AccountManagerProvider.systemStoreMatches = true;
            }
            AccountManagerProvider.initialized = true;
            systemStoreMatches = AccountManagerProvider.systemStoreMatches;
        }
        AccountManagerContract accountManagerContract;
        if (systemStoreMatches) {
            // A new manager instance is created on every call, even when the cached answer is
            // reused.
            accountManagerContract = createSystemAccountManager(context);
        }
        else {
            accountManagerContract = new CachedAccountManager();
        }
        return accountManagerContract;
    }

    /**
     * Makes the next getAccountManager call query both package sources again instead of reusing
     * the stored answer.
     */
    public static void resetInitialized() {
        AccountManagerProvider.initialized = false;
    }
}
