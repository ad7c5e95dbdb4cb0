package com.yandex.auth;

enum ConfigData$Affinity {
    PROD, TEST;
    public static final ConfigData$Affinity DEFAULT = PROD;

    public static AmTypes$Affinity convert(ConfigData$Affinity affinity) {
        return affinity == PROD ? AmTypes$Affinity.PROD : AmTypes$Affinity.TEST;
    }

    public static ConfigData$Affinity convert(AmTypes$Affinity affinity) {
        return affinity == AmTypes$Affinity.PROD ? PROD : TEST;
    }
}
