/*
 * Hands device details to native code. configureDeviceInfo passes the fixed platform string, the
 * manufacturer from Utils, Build.MODEL and the app version from AppInfo to private native setters;
 * enableByUser is the only other public entry, a native on/off flag.
 */
package ru.yandex.yandexmapkit.statistics;

import android.os.Build;

import ru.yandex.yandexmapkit.utils.Utils;

import unnamed.AppInfo;

public class NetworkCollector {

    private static final String APP_PLATFORM = "android";

    public static native void enableByUser(boolean enable);

    public static void configureDeviceInfo() {
        setAppPlatform(APP_PLATFORM);
        setManufacter(Utils.getManufacturer());
        setModel(Build.MODEL);
        setAppVersion(AppInfo.getVersionCode());
    }

    private static native void setClid(String clid);

    private static native void setApiKey(String apiKey);

    private static native void setAppPlatform(String appPlatform);

    private static native void setAppVersion(String appVersion);

    private static native void setManufacter(String manufacter);

    private static native void setModel(String model);
}
