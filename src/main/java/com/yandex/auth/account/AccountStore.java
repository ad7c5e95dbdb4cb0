package com.yandex.auth.account;

import com.yandex.auth.YandexAccount;

/**
 * Remembers which account is current and which accounts were logged in.
 */
public interface AccountStore {
    YandexAccount getCurrentAccount();

    /**
     * Sets the account that getCurrentAccount is expected to return from then on.
     */
    void setCurrentAccount(YandexAccount account);

    /**
     * Called when the account got a token through AccountManager.getAuthToken.
     */
    void setOtokenAccount(YandexAccount account);

    /**
     * Called after a login stored the account with its x-token.
     */
    void storeAccount(YandexAccount account);
}
