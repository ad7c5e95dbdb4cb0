/*
 * Lazily created, process-wide holder of app, device and client-config values used for analytics.
 * init fills platform values once, using a double check on the volatile initialized flag and the
 * instance lock. updateFromConfig overwrites the client-supplied fields each time it gets a
 * non-null config. The device id and uuid come from the config. When either is null and a caller
 * passes tryObtain, fetchDeviceIdentifiers asks ReflectUtil for them through the
 * StartupIdentifiersReceiver singleton.
 */
package com.yandex.auth.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.util.AppContextWrapper;

import java.util.Locale;

public final class AnalyticsInfo {

    /**
     * Volatile together with the double check in getInstance, so a thread never sees a partially
     * built instance.
     */
    private static volatile AnalyticsInfo instance;
    private static final Object initLock = new Object();
    private static volatile boolean initialized = false;

    String configPackageName;
    String appVersion;
    String packageName;
    String versionName;

    String language;

    String androidId;

    String clid;

    String osVersion;
    String osCodename;

    String operatorName;

    String manufacturer;
    String deviceModel;

    String sdkVersion;
    String sdkBuild;

    private String uuid;
    private String deviceId;
    String geoLocation;

    /**
     * Defaults that hold until init or updateFromConfig runs; fields without a default, such as
     * packageName, stay null until then.
     */
    protected AnalyticsInfo() {
        configPackageName = "unknown";
        appVersion = "0";
        versionName = "0";
    }

    public static AnalyticsInfo getInstance() {
        if (instance == null) {
            synchronized (initLock) {
                if (instance == null) {
                    instance = new AnalyticsInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Инициализация параметров.
     */
    public final void init() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    final Context context = AppContextWrapper.getInstance();
                    packageName = context.getPackageName();

                    // извлекаем текущую версию приложения
                    try {
                        // If the package cannot be found, versionName keeps its default "0".
                        versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        /* unused */
                    }

                    // текущая локаль
                    language = Locale.getDefault().getLanguage();

                    // идентификатор устройства
                    androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                    // версия андроида
                    osVersion = Build.VERSION.RELEASE;
                    osCodename = Build.VERSION.CODENAME;

                    operatorName = RegistrationPrefs.getOperatorName(context);

                    // производитель и модель телефона
                    manufacturer = Build.MANUFACTURER;
                    deviceModel = Build.MODEL;

                    // версии
                    sdkVersion = "260";
                    sdkBuild = "1694";

                    // Set last, so a thread passing the unlocked check sees every field assigned
                    // above.
                    initialized = true;
                }
            }
        }
    }

    /**
     * Заполнить данные из конфигурации клиентского приложения
     */
    public final void updateFromConfig(AmConfig config) {
        if (config != null) {
            synchronized (this) {
                // Each value is copied as given, so a null value in the config replaces an earlier
                // one.
                configPackageName = config.getPackageName();

                // версия приложения, отсылающего данные в аналитику
                appVersion = config.configData.mAppVersion;

                clid = config.configData.mClid;

                uuid = config.configData.mUuid;
                deviceId = config.configData.mDeviceId;

                geoLocation = config.configData.mGeoLocation;
            }
        }
    }

    private void fetchDeviceIdentifiers() {
        // A fetch happens only while either identifier is missing. Once both are known, calls with
        // tryObtain do no further work.
        if (deviceId == null || uuid == null) {
            try {
                final StartupIdentifiersReceiver handler = StartupIdentifiersReceiver.getInstance();

                DeviceIdentifiers ids = ReflectUtil.requestDeviceIdentifiers(handler);

                // Both fields are overwritten together. Any exception in the lookup leaves the
                // previous values untouched.
                this.deviceId = ids.deviceId;
                this.uuid = ids.uuid;
            } catch (Exception e) {
                // ошибки получения идентификаторов игнорируются
            }
        }
    }

    public final String getUuid(boolean tryObtain) {
        if (tryObtain) fetchDeviceIdentifiers();
        return uuid;
    }

    public final String getDeviceId(boolean tryObtain) {
        if (tryObtain) fetchDeviceIdentifiers();
        return deviceId;
    }
}
