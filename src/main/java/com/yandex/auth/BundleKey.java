package com.yandex.auth;

/**
 * Constant names are used as Bundle keys through name(), so renaming a constant changes the key
 * that callers must put in their extras.
 */
public enum BundleKey {
    /**
     * Client ID for application which use SDK
     */
    clientId,
    /**
     * Client Secret for application which use SDK. Also can be OAuth token.
     */
    clientSecret,
    /**
     * Value of {@link com.yandex.auth.AmTypes.Theme}
     */
    THEME,
    /**
     * configFromBundle reads this value with AuthUtils.getIntOrParse and passes it to setAuthMode.
     */
    MODE_EXTRA,
    /**
     * If true, the kit theme is used.
     */
    KIT,
    /**
     * Version of client application
     */
    APP_VERSION,
    /**
     * external CLID for identification partners of application
     */
    APP_CLID,
    /**
     * external UUID identification partners of device
     */
    APP_UUID,
    /**
     * external device ID identification partners of device
     */
    DEVICE_ID,
    /**
     * Value of geo location
     */
    GEO_LOCATION,
    /**
     * Type of user registration
     */
    REGISTRATION_TYPE,
    /**
     * Bundle key for retail user token
     */
    RETAIL_TOKEN
}
