package com.yandex.auth;

public class Consts$Manifest$Component {

    /**
     * Yandex account authenticator event handler receiver class name.
     */
    public static final String SYSTEM_EVENT_RECEIVER = "com.yandex.auth.SystemEventHandler";

    /**
     * Yandex account sync account provider class name.
     */
    public static final String ACCOUNT_PROVIDER = "com.yandex.auth.sync.AccountProvider";

    /**
     * Yandex background accounts synchronization service class name.
     */
    public static final String BACKUP_ACCOUNTS_SERVICE = "com.yandex.auth.sync.BackupAccountsService";

    public static final String AUTHENTICATION_SERVICE = "com.yandex.auth.AuthenticationService";

    /**
     * Yandex account list activity class name.
     */
    public static final String ACCOUNT_LIST_ACTIVITY = "com.yandex.auth.AccountListActivity";

    /**
     * Yandex account authenticator activity class name.
     */
    public static final String AUTHENTICATOR_ACTIVITY = "com.yandex.auth.AuthenticatorActivity";

    public static final String WEBVIEW_ACTIVITY = "com.yandex.auth.WebViewActivity";

    public static final String REGISTRATION_ACTIVITY = "com.yandex.auth.reg.RegistrationFragmentsActivity";

    public static final String EXTERNAL_ACCOUNT_PROVIDER_NAME = "YandexAccountProvider";
    public static final String EXTERNAL_ACCOUNT_PROVIDER_AUTHORITY_PREFIX = "com.yandex.auth.";
}
