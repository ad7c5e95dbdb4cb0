/*
 * Background login that exchanges a login and password for a cookie-based auth result through
 * CookieAuthenticator. On success it creates an account from the result's access token, scope and
 * the config's affinity, adds it through whichever manager AccountManagerProvider picks, and
 * returns a bundle naming the account. On failure it returns the error bundle built from the
 * result.
 */
package com.yandex.auth.account;

import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.authenticator.BaseAuthResult;
import com.yandex.auth.authenticator.cookie.CookieAuthenticator;
import com.yandex.auth.authenticator.cookie.CookieConfig;
import com.yandex.auth.util.AppContextWrapper;

import java.util.concurrent.Callable;

final class CookieLoginCallable implements Callable {
    private AmConfig config;
    private String login;
    private String password;

    CookieLoginCallable(final AmConfig amConfig, final String login, final String password) {
        config = amConfig;
        this.login = login;
        this.password = password;
    }

    public final Object call() {
        final AmConfig config = this.config;
        final BaseAuthResult fetchCookieResult = new CookieAuthenticator(new CookieConfig(config)).fetchCookieResult(this.login, this.password);
        Bundle bundle;
        if (fetchCookieResult.isOk()) {
            // The account's type is fixed as "login" and its password is the access token from the
            // cookie result.
            final YandexAccount instance = SyncableAccount.newInstance(fetchCookieResult.login, fetchCookieResult.details.accessToken, fetchCookieResult.details.scope, "login", config.getAffinity());
            AccountManagerProvider.getAccountManager(AppContextWrapper.getInstance()).addAccount(instance);
            final String accountName = fetchCookieResult.login;
            final String currentAccountTypeInSystem = Authenticator.getCurrentAccountTypeInSystem();
            bundle = new Bundle();
            // These keys are the values of AccountManager.KEY_ACCOUNT_NAME and KEY_ACCOUNT_TYPE,
            // and the type is the current system account type rather than "login".
            bundle.putString("authAccount", accountName);
            bundle.putString("accountType", currentAccountTypeInSystem);
        }
        else {
            bundle = ReflectUtil.toErrorBundle(fetchCookieResult);
        }
        return bundle;
    }
}
