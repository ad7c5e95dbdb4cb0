/*
 * Persists which account is current, by name, in account preferences and mirrors the choice into
 * analytics user info. Reads resolve the saved name back through the account provider. Once
 * setCurrentAccount has been called, a stored flag stops later otoken results from replacing the
 * saved account.
 */
package com.yandex.auth.account;

import android.content.Context;

import com.yandex.auth.YandexAccount;
import com.yandex.auth.analytics.AnalyticsTracker;
import com.yandex.auth.analytics.AnalyticsUserInfo;
import com.yandex.auth.preferences.AccountPreferences;
import com.yandex.auth.preferences.PreferencesEditor;
import com.yandex.auth.preferences.impl.AccountPreferencesImpl;

public final class CurrentAccountManager implements AccountStore {
    final AccountManagerContract accountProvider;
    private Context context;
    private AccountPreferences preferences;

    public CurrentAccountManager(Context context, AccountManagerContract accountManagerBase) {
        this.context = context;
        accountProvider = accountManagerBase;
    }

    /**
     * Preferences are created lazily, on first use, from the stored context.
     */
    private AccountPreferences getPreferences() {
        if (preferences == null) {
            preferences = new AccountPreferencesImpl(context);
        }

        return preferences;
    }

    public final void saveAccount(YandexAccount account, String usedTokenType) {
        getPreferences().edit(context).putCurrentAccountName(account.name).commit();
        // Analytics user info is set only when the uid is known.
        if (account.getUid() != null) {
            AnalyticsTracker.setUserInfo(new AnalyticsUserInfo(account.getUid(), account.getAccountType(), usedTokenType));
        }
    }

    @Override
    public final YandexAccount getCurrentAccount() {
        String accountName = getPreferences().getCurrentAccountName();
        return accountName == null ? null : this.accountProvider.getAccount(accountName);
    }

    @Override
    public final void setCurrentAccount(YandexAccount account) {
        // The flag is written to both the editor and its bundle and committed on the first call;
        // nothing here clears it.
        if (!getPreferences().isCurrentAccountUsing()) {
            PreferencesEditor editor = getPreferences().edit(context);
            editor.editor.putBoolean("is_current_account_using", true);
            editor.bundle.putBoolean("is_current_account_using", true);
            editor.commit();
        }

        if (account != null) {
            if (account.getUid() != null) {
                saveAccount(account, null);
            } else {
                // Without a uid the account is first synced from the server
                SyncableAccount syncableAccount = (SyncableAccount) account;
                (new AccountSyncTask(this, AmSdk.getConfig(), syncableAccount.getPassword(), syncableAccount)).execute(new Void[0]);
            }
        } else {
            // A null account clears the saved name and the analytics user info.
            getPreferences().edit(context).putCurrentAccountName(null).commit();
            AnalyticsTracker.setUserInfo((AnalyticsUserInfo) null);
        }

    }

    @Override
    public final void setOtokenAccount(YandexAccount account) {
        // Applies only while current-account mode is off, so a token result never overrides an
        // account chosen through setCurrentAccount.
        if (!getPreferences().isCurrentAccountUsing()) {
            this.saveAccount(account, "otoken");
        }
    }

    @Override
    public final void storeAccount(YandexAccount account) {
        // Only reports to analytics; nothing is persisted.
        AnalyticsTracker.trackUserInfo(account, "xtoken");
    }
}
