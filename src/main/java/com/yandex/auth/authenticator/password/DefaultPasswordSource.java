/*
 * Supplies PasswordAuthenticator with the token URL, login-info URL and Xtoken client credentials
 * for one service, all derived from AmConfig. The service is fixed at construction: taken as
 * given, or derived from the login and the config's account type when null.
 */
package com.yandex.auth.authenticator.password;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.account.ApiUrlBuilder;
import com.yandex.auth.account.AuthUrlBuilder;
import com.yandex.auth.util.AccountHelper;

public final class DefaultPasswordSource implements PasswordSource {
    private final AmConfig config;
    private final AmTypes.Service service;

    public DefaultPasswordSource(AmConfig config, String login, AmTypes.Service service) {
        this.config = config;
        if (service != null) {
            this.service = service;
        } else {
            // Only reached when no service is passed; the lookup runs once here, so every later
            // call sees the same service.
            this.service = AccountHelper.getServiceType(login, config.getAccountType());
        }
    }

    @Override
    public final boolean isLoginService() {
        return AmTypes.Service.LOGIN.equals(service);
    }

    @Override
    public final boolean isOk() {
        return AmTypes.Affinity.TEST == config.getAffinity();
    }

    @Override
    public final AmTypes.Service getService() {
        return service;
    }

    @Override
    public final String getToken() {
        return new AuthUrlBuilder(config, service).buildUrl("token");
    }

    @Override
    public final String getDeviceId() {
        // Returns the login-info API URL; PasswordAuthenticator sends its second, access-token
        // request there when isLoginService is true.
        return new ApiUrlBuilder(config).getLoginUrl();
    }

    @Override
    public final String getClientId() {
        return config.getServiceXtokenClientId(service);
    }

    @Override
    public final String getClientSecret() {
        return config.getServiceXtokenClientSecret(service);
    }

}
