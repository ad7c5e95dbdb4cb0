package com.yandex.auth;

enum ConfigData$Theme {
    DARK, LIGHT, KIT, ERIKA_LIGHT, ERIKA;

    public static final ConfigData$Theme DEFAULT = DARK;

    public static AmTypes$Theme convert(ConfigData$Theme theme) {
        switch (theme) {
            case DARK:
                return AmTypes$Theme.DARK;
            case LIGHT:
                return AmTypes$Theme.LIGHT;
            case KIT:
                return AmTypes$Theme.KIT;
            case ERIKA_LIGHT:
                return AmTypes$Theme.ERIKA_LIGHT;
            case ERIKA:
                return AmTypes$Theme.ERIKA;
            default:
                return AmTypes$Theme.DEFAULT;
        }
    }

    public static ConfigData$Theme convert(AmTypes$Theme integerTheme) {
        switch (integerTheme) {
            case DARK:
                return ConfigData$Theme.DARK;
            case LIGHT:
                return ConfigData$Theme.LIGHT;
            case KIT:
                return ConfigData$Theme.KIT;
            case ERIKA_LIGHT:
                return ConfigData$Theme.ERIKA_LIGHT;
            case ERIKA:
                return ConfigData$Theme.ERIKA;
            default:
                return DEFAULT;
        }
    }
}
