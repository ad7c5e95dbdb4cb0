/*
 * Fixed PasswordSource for the PAYMENT service: the token URL, client id and secret come from
 * AmConfig's payment settings, and isOk reports whether the affinity is TEST.
 */
package com.yandex.auth.authenticator.password;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.account.AuthUrlBuilder;

public final class PaymentPasswordSource implements PasswordSource {
    private final AmConfig config;

    public PaymentPasswordSource(AmConfig config) {
        this.config = config;
    }

    @Override
    public final boolean isLoginService() {
        return false;
    }

    @Override
    public final AmTypes.Service getService() {
        return AmTypes.Service.PAYMENT;
    }

    @Override
    public final String getToken() {
        return new AuthUrlBuilder(config, AmTypes.Service.PAYMENT).buildUrl("token");
    }

    /**
     * Returns null; PasswordAuthenticator only calls getDeviceId when isLoginService is true,
     * which this source never reports.
     */
    @Override
    public final String getDeviceId() {
        return null;
    }

    @Override
    public final String getClientId() {
        return config.getPaymentClientId();
    }

    @Override
    public final String getClientSecret() {
        return config.getPaymentClientSecret();
    }

    @Override
    public final boolean isOk() {
        return AmTypes.Affinity.TEST == config.getAffinity();
    }

}
