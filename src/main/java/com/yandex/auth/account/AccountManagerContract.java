/*
 * Declares the operations shared by the system-backed and database-backed account managers that
 * AccountManagerProvider returns. They cover storing and finding accounts, listing current, old or
 * affinity-filtered accounts, reading passwords and types, and reporting whether the platform
 * AccountManager backs the store.
 */
package com.yandex.auth.account;

import android.accounts.Account;

import com.yandex.auth.AmTypes;
import com.yandex.auth.YandexAccountManagerContract;

import java.util.List;

public interface AccountManagerContract extends YandexAccountManagerContract {
    boolean putAccount(final SyncableAccount account);

    SyncableAccount findAccount(final String name);

    AccountStore getAccountCache();

    String getAccountType(final Account account);

    Account[] getSystemAccounts();

    List<SyncableAccount> getAccountsByAffinity(final int mask, final boolean includeOld, final AmTypes.Affinity affinity);

    List<SyncableAccount> getCurrentAccounts();

    String getPassword(final Account account);

    List<SyncableAccount> getOldAccounts();

    boolean isSystemBacked();
}
