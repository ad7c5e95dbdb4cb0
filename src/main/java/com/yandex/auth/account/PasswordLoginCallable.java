/*
 * Two-step background login. The login and password, with the config's captcha key attached, go to
 * PasswordAuthenticator, and the token it returns is exchanged through OAuthAuthenticator for an
 * access token. Only when both steps succeed is an account built, added through the chosen
 * manager, stored in its account cache and made current. The result is either a token bundle or
 * the error bundle of whichever step failed.
 */
package com.yandex.auth.account;

import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.Credentials;
import com.yandex.auth.YandexAccount;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.authenticator.AuthResult;
import com.yandex.auth.authenticator.oauth.OAuthAuthenticator;
import com.yandex.auth.authenticator.oauth.OAuthConfig;
import com.yandex.auth.authenticator.password.DefaultPasswordSource;
import com.yandex.auth.authenticator.password.PasswordAuthenticator;
import com.yandex.auth.authenticator.password.PasswordResult;
import com.yandex.auth.util.AppContextWrapper;

import java.util.concurrent.Callable;

final class PasswordLoginCallable implements Callable {
    private Credentials credentials;
    private AmConfig config;

    PasswordLoginCallable(final Credentials credentials, final AmConfig amConfig) {
        this.credentials = credentials;
        config = amConfig;
    }

    public final Object call() {
        final Credentials credentials = this.credentials;
        final AmConfig amConfig = config;
        final DefaultPasswordSource source = new DefaultPasswordSource(amConfig, credentials.getLogin(), null);
        // The captcha key kept in the config data is attached to the credentials before the
        // password request is made.
        final PasswordAuthenticator passwordAuthenticator = new PasswordAuthenticator(source, credentials.withCaptchaKey(amConfig.configData.mCaptchaKey));
        final PasswordResult passwordResult = passwordAuthenticator.loginWithPassword();
        Bundle bundle;
        if (passwordResult.isOk()) {
            final String accountName = passwordResult.login;
            final String password = passwordResult.details.accessToken;
            final String filters = passwordResult.details.scope;
            final AmTypes.Service service = passwordResult.service;
            // The first-step token is the input to the OAuth exchange, made for the service that
            // the password step reported.
            final AuthResult fetchOAuthResult = new OAuthAuthenticator(new OAuthConfig(amConfig, service)).fetchOAuthResult(password);
            if (fetchOAuthResult.isOk()) {
                final String accessToken = fetchOAuthResult.details.accessToken;
                final AccountManagerContract manager = AccountManagerProvider.getAccountManager(AppContextWrapper.getInstance());
                // The first-step token, not the OAuth access token, is stored as the account
                // password; TEAM service accounts get type "team", all others "login".
                final YandexAccount instance = YandexAccount.newInstance(accountName, password, filters, (service == AmTypes.Service.TEAM) ? "team" : "login", amConfig.getAffinity());
                manager.addAccount(instance);
                // Storing and selecting in the account cache follow addAccount, so the cache's
                // current account becomes this new account.
                manager.getAccountCache().storeAccount(instance);
                manager.getAccountCache().setCurrentAccount(instance);
                // The returned bundle carries the OAuth access token under the current system
                // account type.
                bundle = ReflectUtil.createTokenBundle(accountName, Authenticator.getCurrentAccountTypeInSystem(), accessToken);
            }
            else {
                bundle = ReflectUtil.toErrorBundle(fetchOAuthResult);
            }
        }
        else {
            // Password-step failures use toPasswordErrorBundle, whereas OAuth-step failures above
            // use toErrorBundle.
            bundle = ReflectUtil.toPasswordErrorBundle(passwordResult);
        }
        return bundle;
    }
}
