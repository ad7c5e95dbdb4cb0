/*
 * Read-only description of a client app's account-manager setup. It covers the account type,
 * services, affinity, package name and debug flag, plus client id and secret pairs for several
 * token kinds. Implementations decide where the values come from.
 */
package com.yandex.auth.config;

import com.yandex.auth.AmTypes;

public interface ClientConfig {
    int getAccountType();

    AmTypes.Service[] getServices();

    AmTypes.Affinity getAffinity();

    String getClientId();

    String getClientSecret();

    String getXtokenClientId();

    String getXtokenClientSecret();

    String getYtXtokenClientId();

    String getYtXtokenClientSecret();

    String getPaymentClientId();

    String getPaymentClientSecret();

    String getYtClientId();

    String getYtClientSecret();

    String getPackageName();

    boolean isDebugApp();
}
