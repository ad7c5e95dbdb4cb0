/*
 * Token-request callback that, once the checkin flow reports an account name, looks that account
 * up and records it in the store as the otoken account.
 */
package com.yandex.auth.account;

import android.accounts.AccountManagerCallback;

import com.yandex.auth.YandexAccount;
import com.yandex.auth.checkin.CheckinCallback;

final class AuthTokenCallback extends CheckinCallback {
    private AccountManagerBase manager;

    AuthTokenCallback(AccountManagerBase accountManagerBase, AccountManagerCallback accountManagerCallback) {
        super(accountManagerCallback);
        this.manager = accountManagerBase;
    }

    @Override
    protected final void onAccountReady(String str) {
        YandexAccount account = manager.getAccount(str);
        // The store ignores this once current-account mode has been switched on.
        manager.accountStore.setOtokenAccount(account);
    }
}
