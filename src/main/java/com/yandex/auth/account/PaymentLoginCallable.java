/*
 * Background login for payments. It first looks for a saved, unexpired payment token for the
 * encoded login and returns it at once if one is found. Otherwise, when the credentials are valid
 * user input, it logs in through the payment password source, saves the new token and returns it;
 * in every other case it returns an error bundle. Success bundles name the encoded login under the
 * current system account type.
 */
package com.yandex.auth.account;

import android.os.Bundle;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.Credentials;
import com.yandex.auth.FinishOnMatchListener;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.authenticator.password.PasswordAuthenticator;
import com.yandex.auth.authenticator.password.PasswordResult;
import com.yandex.auth.authenticator.password.PaymentPasswordSource;
import com.yandex.auth.authenticator.payment.PaymentCredentials;
import com.yandex.auth.login.ExpiringToken;
import com.yandex.auth.payment.TokenDatabaseHelper;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class PaymentLoginCallable implements Callable {
    private AmConfig config;
    private Credentials credentials;

    PaymentLoginCallable(final AmConfig amConfig, final Credentials credentials) {
        config = amConfig;
        this.credentials = credentials;
    }

    public final Object call() {
        final AppContextWrapper instance = AppContextWrapper.getInstance();
        final TokenDatabaseHelper tokenDatabaseHelper = new TokenDatabaseHelper(instance);
        final PaymentPasswordSource passwordSource = new PaymentPasswordSource(config);
        final PasswordAuthenticator passwordAuthenticator = new PasswordAuthenticator(passwordSource, credentials);
        // Later steps use this object's flow for token lookup and saving and its passwordCallback
        // for the password login.
        final PaymentCredentials paymentCredentials = new PaymentCredentials(tokenDatabaseHelper, credentials, config, passwordAuthenticator);
        final String currentAccountTypeInSystem = Authenticator.getCurrentAccountTypeInSystem();
        // Tokens are looked up by the encoded login together with the payment client id they are
        // saved under, so tokens saved for another client never match.
        final Collection<ExpiringToken> tokens = paymentCredentials.flow.getTokens(paymentCredentials.getEncodedLogin(), config.getPaymentClientId());
        // The current time is taken once, so every token is compared against the same moment.
        final Date date = new Date();
        final Iterator<ExpiringToken> iterator = tokens.iterator();
        String accessToken;
        // first token that has not expired yet
        while (true) {
            if (!iterator.hasNext()) {
                accessToken = null;
                break;
            }
            final ExpiringToken expiringToken = iterator.next();
            // A token expiring exactly now counts as expired because after is strict; when several
            // are still valid, the collection's iteration order picks the winner.
            if (AuthUtils.copyDate(expiringToken.expiresAt).after(date)) {
                accessToken = expiringToken.accessToken;
                break;
            }
        }
        final String encodedLogin = paymentCredentials.getEncodedLogin();
        Bundle bundle;
        if (accessToken != null) {
            bundle = FinishOnMatchListener.buildAccountBundle(encodedLogin, currentAccountTypeInSystem, accessToken);
        }
        else if (paymentCredentials.credentials.isValidUserInput()) {
            final PasswordResult loginWithPassword = paymentCredentials.passwordCallback.loginWithPassword();
            if (loginWithPassword.isOk()) {
                // The new token details are saved under the encoded login before the access token
                // is returned.
                paymentCredentials.flow.saveToken(loginWithPassword.details, encodedLogin);
                bundle = FinishOnMatchListener.buildAccountBundle(encodedLogin, currentAccountTypeInSystem, loginWithPassword.details.accessToken);
            }
            else {
                bundle = ReflectUtil.toPasswordErrorBundle(loginWithPassword);
            }
        }
        else {
            // Code 600 with a fixed message reports that there is no saved token and no usable
            // input.
            bundle = ReflectUtil.createErrorBundle(600, "no payment token for account");
        }
        return bundle;
    }
}
