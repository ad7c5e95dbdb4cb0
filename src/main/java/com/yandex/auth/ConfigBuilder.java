/*
 * Builds and carries the account-manager configuration: a builder collects settings into a
 * ConfigData, and build() checks the credentials each requested service needs before wrapping the
 * data in an AmConfig. Builders come from the two factory methods, which need a Context and preset
 * affinity and hosts, or from copying an existing ConfigData or AmConfig. The static helpers move
 * a configuration between Bundles and Intents: a serialized form under the "config" key, or loose
 * values keyed by BundleKey names that are applied on top of the current library configuration.
 * The analytics and identifier setters write static ReflectUtil fields, so those settings are
 * shared by every builder.
 */
package com.yandex.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.yandex.auth.config.ClientConfig;
import com.yandex.auth.config.ConfigValidator;
import com.yandex.auth.account.AmSdk;
import com.yandex.auth.account.CredentialHelper;
import com.yandex.auth.sync.ProviderLookup;
import com.yandex.auth.util.AuthUtils;

import unnamed.ReporterListener;
import unnamed.IdentifierProvider;

public class ConfigBuilder {

    static {
        AuthUtils.getLogTag(ConfigBuilder.class);
    }

    /**
     * Accumulates every setting; each setter writes here directly and returns this so calls can be
     * chained.
     */
    private ConfigData configData;
    /**
     * Set only by the private factory constructor; the two public constructors leave it null, and
     * it is what build() hands to ConfigValidator.
     */
    private Context context;

    /**
     * Starts from a new ConfigData built from the given one rather than holding the caller's
     * instance.
     */
    public ConfigBuilder(final ConfigData data) {
        configData = new ConfigData(data);
    }

    public ConfigBuilder(final AmConfig config) {
        configData = new ConfigData(config.configData);
    }

    /**
     * setAffinity must run before setYtOauthHost, because every Yt setter throws unless the
     * affinity is already PROD.
     */
    public static ConfigBuilder getProdBuilder(final Context context, final boolean production, final AmTypes.Service... services) {
        final ConfigBuilder builder = new ConfigBuilder(context, production, services);

        builder.setAffinity(AmTypes.Affinity.PROD);
        builder.setOauthHost("oauth.mobile.yandex.net");
        builder.setRegistratorHost("registrator.mobile.yandex.net");
        builder.setYtOauthHost("oauth.yandex-team.ru");

        return builder;
    }

    /**
     * No Yt host is set here: with TEST affinity every Yt setter would throw
     * IllegalArgumentException.
     */
    public static ConfigBuilder getTestBuilder(final Context context, final boolean production, final AmTypes.Service... services) {
        final ConfigBuilder builder = new ConfigBuilder(context, production, services);

        builder.setAffinity(AmTypes.Affinity.TEST);
        builder.setOauthHost("oauth.tst.mobile.yandex.net");
        builder.setRegistratorHost("registrator.tst.mobile.yandex.net");

        return builder;
    }

    /**
     * Fails fast with IllegalArgumentException when no services are given or no account provider
     * is found for the context, so a builder that exists always has services and a contract
     * authority.
     */
    private ConfigBuilder(final Context context, final boolean production, final AmTypes.Service... services) {
        configData = new ConfigData();

        if (AuthUtils.isArrayEmpty(services)) {
            throw new IllegalArgumentException("Services variable is empty. Please specify appropriate values.");
        }
        this.context = context;

        configData.setServices(services);

        // A production build is never treated as debug; otherwise the debuggable flag of the app's
        // ApplicationInfo decides, so a debuggable non-production app gets mIsDebugApp true.
        if (production) {
            configData.mIsDebugApp = false;
        } else {
            configData.mIsDebugApp = AuthUtils.isDebuggable(context.getApplicationInfo());
        }

        final ProviderInfo info = ProviderLookup.getProviderForContext(context);
        if (info == null) {
            throw new IllegalArgumentException("Can't find account provider for account manager.");
        }
        configData.mAccountContractAuthority = info.authority;

        setPackageName(context);
    }

    /**
     * Private because affinity decides whether the Yt setters are allowed; only the two factory
     * methods choose it.
     */
    private ConfigBuilder setAffinity(final AmTypes.Affinity  affinity) {
        configData.setAffinity(affinity);
        return this;
    }

    public ConfigBuilder setClientAuthority(final String s) {
        configData.mClientAuthority = s;
        return this;
    }

    public ConfigBuilder setClientId(final String s) {
        configData.mClientId = s;
        return this;
    }

    public ConfigBuilder setClientSecret(final String s) {
        configData.mClientSecret = s;
        return this;
    }

    public ConfigBuilder setXtokenClientId(final String id) {
        configData.mXtokenClientId = id;
        return this;
    }

    public ConfigBuilder setXtokenClientSecret(final String s) {
        configData.mXtokenClientSecret = s;
        return this;
    }

    public ConfigBuilder setOauthHost(final String s) {
        configData.mOauthHost = s;
        return this;
    }

    public ConfigBuilder setOauthSecure(final boolean secure) {
        configData.mOauthSecure = secure;
        return this;
    }

    public ConfigBuilder setRegistratorHost(final String s) {
        configData.mRegistratorHost = s;
        return this;
    }

    /**
     * Each Yt setter repeats this guard; on a builder from getTestBuilder the call throws before
     * any field changes.
     */
    public ConfigBuilder setYtClientId(final String s) {
        if (configData.getAffinity() != AmTypes.Affinity.PROD) {
            throw new IllegalArgumentException("Yandex team is supported only in prod configurations of account manager");
        }
        configData.mYtClientId = s;
        return this;
    }

    public ConfigBuilder setYtClientSecret(final String s) {
        if (configData.getAffinity() != AmTypes.Affinity.PROD) {
            throw new IllegalArgumentException("Yandex team is supported only in prod configurations of account manager");
        }
        configData.mYtClientSecret = s;
        return this;
    }

    /**
     * Set client id for xtoken for yandex team configuration
     * @param s client id
     * @return instance of builder
     */
    public ConfigBuilder setYtXtokenClientId(final String s) {
        if (configData.getAffinity() != AmTypes.Affinity.PROD) {
            throw new IllegalArgumentException("Yandex team is supported only in prod configurations of account manager");
        }
        configData.mYtXtokenClientId = s;
        return this;
    }

    /**
     * Set client secret for xtoken for yandex team configuration
     * @param s client secret
     * @return instance of builder
     */
    public ConfigBuilder setYtXtokenClientSecret(final String s) {
        if (configData.getAffinity() != AmTypes.Affinity.PROD) {
            throw new IllegalArgumentException("Yandex team is supported only in prod configurations of account manager");
        }
        configData.mYtXtokenClientSecret = s;
        return this;
    }

    public ConfigBuilder setYtOauthHost(final String s) {
        if (configData.getAffinity() != AmTypes.Affinity.PROD) {
            throw new IllegalArgumentException("Yandex team is supported only in prod configurations of account manager");
        }
        configData.mYtOauthHost = s;
        return this;
    }

    public ConfigBuilder setYtOauthSecure(final boolean secure) {
        if (configData.getAffinity() != AmTypes.Affinity.PROD) {
            throw new IllegalArgumentException("Yandex team is supported only in prod configurations of account manager");
        }
        configData.mYtOauthSecure = secure;
        return this;
    }

    public ConfigBuilder setPaymentClientId(final String s) {
        configData.mPaymentClientId = s;
        return this;
    }

    public ConfigBuilder setPaymentClientSecret(final String s) {
        configData.mPaymentClientSecret = s;
        return this;
    }

    public ConfigBuilder setPaymentOauthHost(final String s) {
        configData.mPaymentOauthHost = s;
        return this;
    }

    public ConfigBuilder setPaymentOauthSecure(final boolean secure) {
        configData.mPaymentOauthSecure = secure;
        return this;
    }

    public ConfigBuilder setPackageName(Context context) {
        configData.mPackageName = context.getPackageName();
        return this;
    }

    public ConfigBuilder setTheme(final AmTypes.Theme theme) {
        configData.setTheme(theme);
        return this;
    }

    /**
     * The int is stored as given; no range check happens here or in build().
     */
    public ConfigBuilder setAuthMode(final int mode) {
        configData.mAuthMode = mode;
        return this;
    }

    public ConfigBuilder setSkipSingleAccount(final boolean flag) {
        configData.mSkipSingleAccount = flag;
        return this;
    }

    public ConfigBuilder setShowSelectedAccount(final boolean flag) {
        configData.mShowSelectedAccount = flag;
        return this;
    }

    public ConfigBuilder setSelectedAccount(final String s) {
        configData.mSelectedAccount = s;
        return this;
    }

    /**
     * Besides the three values, forces mSkipAccountList, so a builder configured this way no
     * longer has the account list shown.
     */
    public ConfigBuilder setAuthenticatorParameters(final String selectedAccount, final String password, final String captchaAnswer) {
        configData.mSelectedAccount = selectedAccount;
        configData.mSelectedPassword = password;
        configData.mCaptchaAnswer = captchaAnswer;
        configData.mSkipAccountList = true;

        return this;
    }

    /**
     * Copies the error and captcha state of an earlier authenticator result; Bundle.getInt returns
     * 0 when "errorCode" is absent, and a missing image leaves mCaptchaImage null instead of
     * calling bitmapToPng.
     */
    public ConfigBuilder setPreviousAuthenticatorResult(final Bundle lastResult) {
        if (lastResult != null) {
            configData.mErrorCode = lastResult.getInt("errorCode");
            configData.mErrorMessage = lastResult.getString("errorMessage");

            configData.mCaptchaKey = lastResult.getString("captchaKey");
            final Bitmap captchaImage = (Bitmap) lastResult.getParcelable("captchaImage");
            configData.mCaptchaImage = captchaImage == null ? null : AuthUtils.bitmapToPng(captchaImage);
        }

        // Set even when lastResult is null, so passing null still turns the account list off.
        configData.mSkipAccountList = true;

        return this;
    }

    public ConfigBuilder setRetailToken(final String token) {
        configData.mRetailToken = token;
        return this;
    }

    public ConfigBuilder setDeviceId(final String deviceId) {
        configData.mDeviceId = deviceId;
        return this;
    }

    public ConfigBuilder setUuid(final String uuid) {
        configData.mUuid = uuid;
        return this;
    }

    public ConfigBuilder setClid(final String clid) {
        configData.mClid = clid;
        return this;
    }

    public ConfigBuilder setGeoLocation(final String geoLocation) {
        configData.mGeoLocation = geoLocation;
        return this;
    }

    public ConfigBuilder setAppVersion(final String version) {
        configData.mAppVersion = version;
        return this;
    }

    public ConfigBuilder setHandleLinksSelf(final boolean flag) {
        configData.mHandleLinksSelf = flag;
        return this;
    }

    /**
     * Stored in a static field, so it takes effect at once, without build(), and replaces the
     * tracker for every configuration in the process.
     */
    public ConfigBuilder setAnalyticsTracker(final ReporterListener analyticsTracker) {
        ReflectUtil.reporterListener = analyticsTracker;
        return this;
    }

    /**
     * Sets the provider of identifiers used by the authenticator.
     *
     * @param identifierProvider - provider of identifiers
     * @return same {@link ConfigBuilder} instance
     */
    public ConfigBuilder setIdentifierProvider(IdentifierProvider identifierProvider) {
        // Like the analytics tracker, this goes into a static ReflectUtil field rather than into
        // configData.
        ReflectUtil.identifierProvider = identifierProvider;
        return this;
    }

    /**
     * Only credentials of the requested services are checked; a LOGIN-only config may leave the
     * payment and Yt values null. The returned AmConfig wraps this builder's own configData
     * object.
     */
    public AmConfig build() {
        ConfigValidator validator = new ConfigValidator(context, configData);
        ConfigValidator.checkContext(validator.context);
        ClientConfig config = validator.config;
        // Every requested service needs its own credentials
        for (AmTypes.Service service : config.getServices()) {
            switch (service) {
                case LOGIN:
                    validator.checkValue("client id", config.getClientId());
                    validator.checkValue("client secret", config.getClientSecret());
                    validator.checkValue("xtoken client id", config.getXtokenClientId());
                    validator.checkValue("xtoken client secret", config.getXtokenClientSecret());
                    break;
                case PAYMENT:
                    validator.checkValue("payment client id", config.getPaymentClientId());
                    validator.checkValue("payment client secret", config.getPaymentClientSecret());
                    break;
                case TEAM:
                    validator.checkValue("yandex team client id", config.getYtClientId());
                    validator.checkValue("yandex team client secret", config.getYtClientSecret());
                    validator.checkValue("yandex team xtoken client id", config.getYtXtokenClientId());
                    validator.checkValue("yandex team xtoken client secret", config.getYtXtokenClientSecret());
                    // Besides the PROD check in the Yt setters, this covers data copied through
                    // the public constructors, where the affinity came from elsewhere.
                    if (config.getAffinity() != AmTypes.Affinity.PROD) {
                        ConfigValidator.reportError(config.isDebugApp(),
                                "Yandex team is supported only in prod configurations");
                    }
                    break;
                // Any other service needs no credentials of its own.
                default:
                    break;
            }
        }
        return new AmConfig(configData);
    }

    /**
     * Builds an <i>AmConfig</i> from a bundle. A serialized configuration stored in the bundle is used as is;
     * otherwise the current library configuration is taken and the separate parameters found in the bundle
     * (keyed by {@link BundleKey} entry names) are applied on top of it.
     *
     * @param from bundle with additional parameters
     * @return AmConfig instance
     */
    public static AmConfig configFromBundle(final Bundle from) {
        // A serialized "config" entry wins outright: loose BundleKey values in the same bundle are
        // ignored, and build() validation is skipped on this path.
        if (from != null && from.containsKey("config")) {
            ConfigData configData = ConfigData.fromBytes(from.getByteArray("config"));
            return new AmConfig(configData);
        }

        // Loose values start from the library-wide configuration, so keys absent from the bundle
        // keep its values; with a null bundle that configuration is simply rebuilt and
        // revalidated.
        ConfigBuilder builder = new ConfigBuilder(AmSdk.getConfig().configData);
        if (from != null) {
            putFromBundle(builder, from);
        }

        AmConfig config = builder.build();
        config.debugFlag = true;
        return config;
    }

    /**
     * Without an intent or extras this returns AmSdk.getConfig() itself, not a rebuilt copy, so
     * debugFlag is not set on that path.
     */
    public static AmConfig configFromActivityIntent(final Activity activity) {
        final Intent intent = activity.getIntent();
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                return configFromBundle(bundle);
            }
        }

        return AmSdk.getConfig();
    }

    /**
     * Keys are the enum constant names as written, e.g. "clientId" and "APP_VERSION", so renaming
     * a BundleKey constant changes the wire key.
     */
    private static void putFromBundle(ConfigBuilder into, final Bundle from) {
        new StringBuilder("Start putFromBundle(): ").append(from);

        String key = BundleKey.THEME.name();
        if (from.containsKey(key)) {
            // The string is upper-cased before lookup, and a null value is passed to getValue as
            // null rather than skipped.
            String t = from.getString(key);
            if (t != null) {
                t = t.toUpperCase();
            }
            into.setTheme(AmTypes.Theme.getValue(t));
        }
        // Both client credentials go through CredentialHelper.decodeCredential before being
        // stored, unlike the other string values, which are stored unchanged.
        key = BundleKey.clientId.name();
        if (from.containsKey(key)) {
            into.setClientId(CredentialHelper.decodeCredential(from.getString(key)));
        }
        key = BundleKey.clientSecret.name();
        if (from.containsKey(key)) {
            into.setClientSecret(CredentialHelper.decodeCredential(from.getString(key)));
        }
        key = BundleKey.MODE_EXTRA.name();
        if (from.containsKey(key)) {
            final int value = AuthUtils.getIntOrParse(from, key);
            into.setAuthMode(value);
        }
        key = BundleKey.APP_VERSION.name();
        if (from.containsKey(key)) {
            into.setAppVersion(from.getString(key));
        }
        key = BundleKey.APP_CLID.name();
        if (from.containsKey(key)) {
            into.setClid(from.getString(key));
        }
        key = BundleKey.DEVICE_ID.name();
        if (from.containsKey(key)) {
            into.setDeviceId(from.getString(key));
        }
        key = BundleKey.APP_UUID.name();
        if (from.containsKey(key)) {
            into.setUuid(from.getString(key));
        }
        key = BundleKey.GEO_LOCATION.name();
        if (from.containsKey(key)) {
            into.setGeoLocation(from.getString(key));
        }
        // Must stay after the THEME step: with THEME set to any value and KIT true, the theme ends
        // as KIT; KIT false, or absent, leaves whatever THEME set.
        key = BundleKey.KIT.name();
        if (from.containsKey(key)) {
            final boolean isKit = from.getBoolean(key, false);
            if (isKit) {
                into.setTheme(AmTypes.Theme.KIT);
            }
        }
        key = BundleKey.RETAIL_TOKEN.name();
        if (from.containsKey(key)) {
            into.setRetailToken(from.getString(key));
        }
    }

    /**
     * Helper method to put the configuration data, stored in <i>AmConfig</i> into intent as extras.
     *
     * @param config AmConfig to put intent
     * @param intent Intent to setup
     */
    public static void putToIntent(final AmConfig config, final Intent intent) {
        // Uses the same "config" key that configFromBundle checks first, so a config sent this way
        // is restored unchanged on the receiving side.
        intent.putExtra("config", config.configData.toBytes());
    }


    public static Bundle toBundle(AmConfig config) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("config", config.configData.toBytes());
        return bundle;
    }

    /**
     * Places the old token under the clientSecret key, so configFromBundle decodes it and stores
     * it as the client secret over the library configuration.
     */
    public static Bundle getBundleWithOldAuthToken(final String oldAuthToken) {
        final Bundle result = new Bundle();
        result.putString(BundleKey.clientSecret.name(), oldAuthToken);
        return result;
    }

    /**
     * Skipped when a serialized config is present, since configFromBundle would ignore the loose
     * clientId key in that case anyway.
     */
    public static void putOldClientIdToBundle(String clientId, Bundle bundle) {
        if (!bundle.containsKey("config")) {
            bundle.putString(BundleKey.clientId.name(), clientId);
        }
    }

}
