package com.yandex.auth;

public enum ConfigData$Service {
    LOGIN, TEAM, PAYMENT;

    public static AmTypes$Service[] convertServices(ConfigData$Service[] services) {
        AmTypes$Service[] converted = null;
        if (services != null) {
            int length = services.length;
            converted = new AmTypes$Service[length];
            for (int i = 0; i < length; i++) {
                ConfigData$Service s = services[i];
                switch (s) {
                    case LOGIN:
                        converted[i] = AmTypes$Service.LOGIN;
                        break;
                    case TEAM:
                        converted[i] = AmTypes$Service.TEAM;
                        break;
                    case PAYMENT:
                        converted[i] = AmTypes$Service.PAYMENT;
                        break;
                    default:
                        converted[i] = AmTypes$Service.LOGIN;
                        break;
                }
            }
        }
        return converted;
    }

    public static ConfigData$Service[] convertServices(AmTypes$Service... services) {
        ConfigData$Service[] converted = null;
        if (services != null) {
            int length = services.length;
            converted = new ConfigData$Service[length];
            for (int i = 0; i < length; i++) {
                AmTypes$Service s = services[i];
                switch (s) {
                    case LOGIN:
                        converted[i] = LOGIN;
                        break;
                    case TEAM:
                        converted[i] = TEAM;
                        break;
                    case PAYMENT:
                        converted[i] = PAYMENT;
                        break;
                    default:
                        converted[i] = LOGIN;
                        break;
                }
            }
        }
        return converted;
    }
}
