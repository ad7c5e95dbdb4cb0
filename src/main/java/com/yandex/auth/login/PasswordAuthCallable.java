/*
 * Callable that performs a password login on whichever thread calls it. It builds a password
 * source from the config, the login and the service, and returns the authenticator's
 * loginWithPassword result.
 */
package com.yandex.auth.login;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes.Service;
import com.yandex.auth.Credentials;
import com.yandex.auth.authenticator.password.DefaultPasswordSource;
import com.yandex.auth.authenticator.password.PasswordAuthenticator;

import java.util.concurrent.Callable;

final class PasswordAuthCallable implements Callable {
    private AmConfig config;
    private Credentials credentials;
    private Service service;

    PasswordAuthCallable(AmConfig config, Credentials credentials, Service service) {
        this.config = config;
        this.credentials = credentials;
        this.service = service;
    }

    @Override
    public final Object call() {
        DefaultPasswordSource passwordSource = new DefaultPasswordSource(this.config, this.credentials.getLogin(), this.service);
        // A new authenticator is created on each call, so no state carries over between runs.
        return (new PasswordAuthenticator(passwordSource, this.credentials)).loginWithPassword();
    }
}
