/*
 * Adapts a ConfigData record to the ClientConfig interface. Credential getters run the stored
 * field through CredentialHelper.decode on every call, and the getService* methods pick the TEAM,
 * PAYMENT or default set of fields for a given Service. The chained setters write straight into
 * the shared configData and return this, so several fields can be set in one expression.
 * createPredicate turns the configured affinity and account type into an AccountsSelector for
 * filtering accounts.
 */
package com.yandex.auth;

import android.text.TextUtils;

import com.yandex.auth.AmTypes.Affinity;
import com.yandex.auth.AmTypes.Service;
import com.yandex.auth.account.CredentialHelper;
import com.yandex.auth.config.ClientConfig;

public class AmConfig implements ClientConfig {

    /**
     * Public and shared: the setters and getAccountType write into this object, so anyone else
     * holding it sees those changes.
     */
    public ConfigData configData;

    AmConfig(ConfigData configData) {
        this.configData = configData;
    }

    @Override
    public Affinity getAffinity() {
        return configData.getAffinity();
    }

    @Override
    public boolean isDebugApp() {
        return configData.mIsDebugApp;
    }

    @Override
    public String getClientId() {
        return CredentialHelper.decode(configData.mClientId);
    }

    /**
     * LOGIN, and any service other than TEAM and PAYMENT, falls to the default client id.
     */
    public final String getServiceClientId(Service service) {
        switch (service) {
            case TEAM:
                return getYtClientId();
            case PAYMENT:
                return getPaymentClientId();
            default:
                return getClientId();
        }
    }

    @Override
    public String getClientSecret() {
        return CredentialHelper.decode(configData.mClientSecret);
    }

    @Override
    public String getXtokenClientId() {
        return CredentialHelper.decode(configData.mXtokenClientId);
    }

    /**
     * PAYMENT has no separate xtoken id here and returns the payment client id.
     */
    public final String getServiceXtokenClientId(Service service) {
        switch (service) {
            case TEAM:
                return getYtXtokenClientId();
            case PAYMENT:
                return getPaymentClientId();
            default:
                return getXtokenClientId();
        }
    }

    @Override
    public String getXtokenClientSecret() {
        return CredentialHelper.decode(configData.mXtokenClientSecret);
    }

    public final String getServiceXtokenClientSecret(Service service) {
        switch (service) {
            case TEAM:
                return getYtXtokenClientSecret();
            case PAYMENT:
                return getPaymentClientSecret();
            default:
                return getXtokenClientSecret();
        }
    }

    /**
     * The host is returned as stored, without the decoding the credential getters apply.
     */
    public final String getServiceOauthHost(Service service) {
        String oauthHost;
        switch (service) {
            case TEAM:
                oauthHost = configData.mYtOauthHost;
                break;
            case PAYMENT:
                // An unset or empty payment host falls back to the main mOauthHost; the TEAM host
                // has no such fallback.
                oauthHost = !TextUtils.isEmpty(configData.mPaymentOauthHost) ? configData.mPaymentOauthHost
                        : configData.mOauthHost;
                break;
            default:
                oauthHost = configData.mOauthHost;
        }
        return oauthHost;
    }

    public final boolean isServiceOauthSecure(Service service) {
        boolean oauthSecure;
        switch (service) {
            case TEAM:
                oauthSecure = configData.mYtOauthSecure;
                break;
            case PAYMENT:
                // Unlike the host, the payment secure flag is used as is, with no fallback to
                // mOauthSecure.
                oauthSecure = configData.mPaymentOauthSecure;
                break;
            default:
                oauthSecure = configData.mOauthSecure;
        }
        return oauthSecure;
    }

    @Override
    public String getYtClientId() {
        return CredentialHelper.decode(configData.mYtClientId);
    }

    @Override
    public String getYtClientSecret() {
        return CredentialHelper.decode(configData.mYtClientSecret);
    }

    @Override
    public String getYtXtokenClientId() {
        return CredentialHelper.decode(configData.mYtXtokenClientId);
    }

    @Override
    public String getYtXtokenClientSecret() {
        return CredentialHelper.decode(configData.mYtXtokenClientSecret);
    }

    @Override
    public String getPaymentClientId() {
        return CredentialHelper.decode(configData.mPaymentClientId);
    }

    @Override
    public String getPaymentClientSecret() {
        return CredentialHelper.decode(configData.mPaymentClientSecret);
    }

    @Override
    public int getAccountType() {
        // Masking drops any bit outside ALL and writes the result back into configData, so later
        // reads see the cleaned mode; for example 7 becomes 7 & 30 = 6.
        configData.mAuthMode &= AccountType.ALL; // protection

        // A masked mode not in AVAILABLE_TYPE_COMBINATIONS falls back to DEFAULT (LOGIN): 6 is
        // kept, while 24 (SOCIAL | PHONE) or 0 yields 2.
        return AccountType.AVAILABLE_TYPE_COMBINATIONS.contains(configData.mAuthMode) ? configData.mAuthMode
                : AccountType.DEFAULT;
    }

    /**
     * Affinity and type come through the getters, so the type is already masked and validated as
     * above.
     */
    public final AccountsPredicate createPredicate() {
        AccountsSelector selector = new AccountsSelector();
        selector.setAffinity(getAffinity());
        selector.setAccountType(getAccountType());
        return selector;
    }

    @Override
    public String getPackageName() {
        return configData.mPackageName;
    }

    @Override
    public Service[] getServices() {
        return configData.getServices();
    }

    /**
     * Each setter returns this for chaining, e.g. config.setDeviceId(id).setUuid(uuid).
     */
    public AmConfig setDeviceId(String deviceID) {
        configData.mDeviceId = deviceID;
        return this;
    }

    public AmConfig setUuid(String uuid) {
        configData.mUuid = uuid;
        return this;
    }

    public AmConfig setGeoLocation(String geoLocation) {
        configData.mGeoLocation = geoLocation;
        return this;
    }

    public AmConfig setSkipSingleAccount(boolean skipSingleAccount) {
        configData.mSkipSingleAccount = skipSingleAccount;
        return this;
    }

    public AmConfig setShowSelectedAccount(boolean showSelectedAccount) {
        configData.mShowSelectedAccount = showSelectedAccount;
        return this;
    }

    public AmConfig setSelectedAccount(String selectedAccount) {
        configData.mSelectedAccount = selectedAccount;
        return this;
    }

    public AmConfig setHandleLinksSelf(boolean handleLinksSelf) {
        configData.mHandleLinksSelf = handleLinksSelf;
        return this;
    }

    public boolean debugFlag = false;
}
