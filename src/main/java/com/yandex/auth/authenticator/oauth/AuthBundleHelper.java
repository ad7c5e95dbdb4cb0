/*
 * Builds the Android account-manager result Bundle for an account by sending its stored password
 * as an OAuth code to the token endpoint. createAccountBundle picks the TEAM or LOGIN service from
 * the account type and returns an error bundle when there is no network. It then fills in missing
 * device identifiers on the shared AmConfig, refreshes analytics from it, and runs
 * OAuthAuthenticator. The outcome becomes a token bundle, a bundle holding a relogin intent for an
 * expired token, or an error bundle.
 */
package com.yandex.auth.authenticator.oauth;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.AuthenticatorActivity;
import com.yandex.auth.R;
import com.yandex.auth.account.AccountManagerContract;
import com.yandex.auth.account.AccountManagerProvider;
import com.yandex.auth.analytics.AnalyticsInfo;
import com.yandex.auth.analytics.DeviceIdentifiers;
import com.yandex.auth.analytics.DiagnosticsReporter;
import com.yandex.auth.authenticator.AuthResult;
import com.yandex.auth.authenticator.Authenticator;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;

public class AuthBundleHelper {

    static {
        AuthUtils.getLogTag(AuthBundleHelper.class);
    }

    public static Bundle createAccountBundle(AmConfig amConfig, Account account, AccountAuthenticatorResponse response, ResultReceiver resultReceiver) {
        AmTypes.Service service = AmTypes.Service.LOGIN;
        Context applicationContext = AppContextWrapper.getInstance();
        AccountManagerContract accountManager = AccountManagerProvider.getAccountManager(applicationContext);

        // Only the account type "team" switches to TEAM; every other type, including null, keeps
        // LOGIN.
        if ("team".equals(accountManager.getAccountType(account))) {
            service = AmTypes.Service.TEAM;
        }

        // The account manager's stored password is what gets sent as the code to the token
        // endpoint.
        String code = accountManager.getPassword(account);

        if (!AuthUtils.isNetworkConnected(applicationContext)) {
            return ReflectUtil.createErrorBundle(3, applicationContext.getString(R.string.error_network));
        }

        // Identifiers count as present only when both device id and uuid are non-null; a null
        // receiver skips the request even when they are missing.
        final boolean hasIdentifiers = (amConfig.configData.mDeviceId != null && amConfig.configData.mUuid != null);

        if (!hasIdentifiers && resultReceiver != null) {
            try {
                final DeviceIdentifiers deviceIdentifiers = ReflectUtil.requestDeviceIdentifiers(resultReceiver);

                amConfig.setDeviceId(deviceIdentifiers.deviceId);
                amConfig.setUuid(deviceIdentifiers.uuid);
            } catch (Exception e) {
                e.toString();
                amConfig.debugFlag = true;
                DiagnosticsReporter.reportNoIdentifiers(amConfig, e);
            }
        }

        final AnalyticsInfo analyticsInfo = AnalyticsInfo.getInstance();
        // Runs after the identifier step, so ids just stored on amConfig are already in the config
        // analytics is updated from.
        analyticsInfo.updateFromConfig(amConfig);

        final AuthResult tokenResponse = new OAuthAuthenticator(new OAuthConfig(amConfig, service)).fetchOAuthResult(code);
        if (tokenResponse.isOk()) {
            return ReflectUtil.createTokenBundle(account.name, Authenticator.getCurrentAccountTypeInSystem(), tokenResponse.details.accessToken);
        } else if ("expired token".equals(tokenResponse.status)) {
            // An expired token needs the user to log in again
            String name = account.name;
            Bundle bundle = new Bundle();
            // Returning a bundle with an "intent" entry instead of a token hands the caller an
            // AuthenticatorActivity RELOGIN intent carrying the account name and the original
            // AccountAuthenticatorResponse.
            Intent intent = new Intent(applicationContext, AuthenticatorActivity.class);
            intent.setAction("com.yandex.auth.intent.RELOGIN");
            intent.putExtra("authAccount", name);
            intent.putExtra("accountAuthenticatorResponse", response);
            bundle.putParcelable("intent", intent);
            return bundle;
        } else {
            // Every other failure status is turned into a bundle by ReflectUtil.toErrorBundle.
            return ReflectUtil.toErrorBundle(tokenResponse);
        }
    }
}
