package com.yandex.auth;

/**
 * Stores all public constants of the Yandex account management component.
 *
 */
public class Consts {

    /**
     * Intent action strings. Changing a value breaks matching with any sender or intent filter
     * that uses the old string.
     */
    public static class Action {
        public static final String REMOTE_SERVICE_INTENT = "com.yandex.accounts.RemoteAuthenticationService";
        public static final String AUTHENTICATOR_INTENT = "com.yandex.accounts.AccountAuthenticator";
        public static final String ADD_ACCOUNT = "com.yandex.intent.ADD_ACCOUNT";

        public static final String YANDEX_ACCOUNTS_CHANGED = "com.yandex.accounts.LOGIN_ACCOUNTS_CHANGED";

        public static class AuthenticatorActivity {
            public static final String RELOGIN = "com.yandex.auth.intent.RELOGIN";

            public static final String RETURN_NEW_ACCOUNT = "com.yandex.auth.intent.RETURN_NEW_ACCOUNT";
        }

        public static class Retail {
            public static final String BACKUP = "com.yandex.action.BACKUP_RETAIL";

            public static final String CLEAR = "com.yandex.action.CLEAR_RETAIL";
        }
    }

    /**
     * Codes are grouped by hundreds: 0 general, 100 parse and server, 200 client, 300 credentials,
     * 400 OAuth token, 500 subscription, 600 payment. For example, WRONG_CAPTCHA is 300 + 2 = 302.
     */
    public static class ErrorCode {

        private static final int BASE_COMMON = 100;
        private static final int AM_COMMON = 0;
        private static final int BASE_TOKEN = 200;
        private static final int BASE_XTOKEN = 300;
        private static final int BASE_OAUTH_TOKEN = 400;
        private static final int BASE_SUBSCRIPTION = 500;
        private static final int BASE_PAYMENT = 600;

        /**
         * OK is 0. NETWORK is also in the AM_COMMON range, at 3, not 103.
         */
        public static final int OK = AM_COMMON;

        /**
         * Client is not found. Check client id validity.
         */
        public static final int CLIENT_NOT_FOUND = BASE_TOKEN;
        /**
         * Client data was invalid. Check client server keys validity.
         */
        public static final int WRONG_CLIENT_SECRET = BASE_TOKEN + 1;
        /**
         * Client is blocked.
         */
        public static final int BLOCKED_CLIENT = BASE_TOKEN + 2;
        /**
         * Client id and client secret combination provided by client application is not allowed to complete operation.
         */
        public static final int UNAUTHORIZED_CLIENT = BASE_TOKEN + 3;

        /**
         * 204, the last code in the 200 client block.
         */
        public static final int INVALID_SCOPE = BASE_TOKEN + 4;
        /**
         * Entered password does not match current user.
         */
        public static final int INVALID_CREDENTIALS = BASE_XTOKEN;
        /**
         * 301; 302 to 305 follow in declaration order.
         */
        public static final int CAPTCHA_REQUIRED = BASE_XTOKEN + 1;
        public static final int WRONG_CAPTCHA = BASE_XTOKEN + 2;
        public static final int TOO_MANY_LOGIN_FAILURES = BASE_XTOKEN + 3;
        public static final int EXPIRED_PASSWORD = BASE_XTOKEN + 4;
        public static final int PASSWORD_CHANGE_REQUIRED = BASE_XTOKEN + 5;

        /**
         * Expired token
         */
        public static final int EXPIRED_TOKEN = BASE_OAUTH_TOKEN;

        /**
         * Identifiers are absent in token
         */
        public static final int ABSENT_IDENTIFIERS = BASE_OAUTH_TOKEN + 1;

        /**
         * Can't perform operation because of wrong user state
         */
        public static final int NOT_ALLOWED = BASE_SUBSCRIPTION;
        /**
         * 501 and 502; the staff and blackbox codes continue at 503 to 505.
         */
        public static final int REQUIRES_ACCOUNT_WITH_LOGIN = BASE_SUBSCRIPTION + 1;
        public static final int REQUIRES_ACCOUNT_WITH_PASSWORD = BASE_SUBSCRIPTION + 2;


        public static final int STAFF_LOGIN_OCCUPIED = BASE_SUBSCRIPTION + 3;
        public static final int STAFF_LOGIN_INVALID = BASE_SUBSCRIPTION + 4;
        public static final int BLACKBOX_FAILED = BASE_SUBSCRIPTION + 5;

        /**
         * 600, paired with the message ErrorDescription.NO_PAYMENT_TOKEN.
         */
        public static final int NO_PAYMENT_TOKEN = BASE_PAYMENT;

        /**
         * There were network problems: weak connection, too large packet, servers are unavailable.
         */
        public static final int NETWORK = AM_COMMON + 3;

        /**
         * 100, the first code of the BASE_COMMON block.
         */
        public static final int PARSE = BASE_COMMON;

        /**
         * Both this constant and SSL_PINNING equal 101, so either name matches the same code.
         */
        public static final int ERROR_CODE_SSL_PINNING = BASE_COMMON + 1;

        /**
         * Server internal error.
         */
        public static final int SERVER = BASE_COMMON + 2;

        /**
         * Unknown error.
         */
        public static final int UNKNOWN = BASE_COMMON + 3;

        /**
         * Request integrity check failed.
         */
        public static final int SSL_PINNING = BASE_COMMON + 1;
    }

    public static class ErrorDescription {
        public static final String NO_PAYMENT_TOKEN = "no payment token for account";
    }

    public final static class Extra {
        /**
         * Authentication code for authorized accounts.
         */
        public static final String AUTHENTICATION_CODE = "com.yandex.auth.EXTRA_AUTHENTICATION_CODE";
    }

    public static class Manifest {

        /**
         * Fully qualified class names. Each must match a real class, for example
         * SYSTEM_EVENT_RECEIVER names SystemEventHandler in this package.
         */
        public static class Component {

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
            /**
             * Holds only a prefix ending in a dot, not a complete authority.
             */
            public static final String EXTERNAL_ACCOUNT_PROVIDER_AUTHORITY_PREFIX = "com.yandex.auth.";
        }

        public static class Permission {
            /**
             * Permission name required for performing various authentication
             * and authorization intents.
             */
            public static final String COMMUNICATION = "com.yandex.permission.AM_COMMUNICATION";

            /**
             * Debug counterpart of COMMUNICATION.
             */
            public static final String COMMUNICATION_DEBUG = "com.yandex.permission.AM_COMMUNICATION_DEBUG";

            /**
             * Permission required for accessing Yandex accounts and retrieving auth tokens.
             */
            public static final String READ_CREDENTIALS = "com.yandex.permission.READ_CREDENTIALS";

            /**
             * Debug counterpart of READ_CREDENTIALS.
             */
            public static final String READ_CREDENTIALS_DEBUG = "com.yandex.permission.READ_CREDENTIALS_DEBUG";
        }
    }

    public final static class ResultKey {
        public static final String CAPTCHA_KEY = "captchaKey";
        public static final String CAPTCHA_IMAGE = "captchaImage";
    }
}
