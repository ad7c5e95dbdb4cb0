/*
 * Builds the two analytics maps, app and device, that are sent as statistics. Each static table
 * maps an outgoing statistic key to an internal field name. resolveAll turns each field name into
 * a value read from the AnalyticsInfo singleton and keeps only entries whose value is non-null.
 * The isAppKeys flag only changes how the uuid and device-id fields are looked up, so the same
 * field name can give different values in the two maps.
 */
package com.yandex.auth.analytics;

import com.yandex.auth.util.AuthUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnalyticsStats
{
  /**
   * Outgoing key to field name; several keys may share one field, e.g. device_language_sys and
   * device_locale both resolve to locale.
   */
  private static final Map<String, String> appKeys;
  private static final Map<String, String> deviceKeys;

  public static Map<String, String> getAppStatistics()
  {
    return resolveAll(appKeys, true);
  }

  public static Map<String, String> getDeviceStatistics()
  {
    return resolveAll(deviceKeys, false);
  }

  /**
   * The result is a new HashMap, so its iteration order has no relation to the table; a field that
   * resolves to null leaves its key out entirely instead of mapping it to null.
   */
  private static Map<String, String> resolveAll(Map<String, String> statistics, boolean isAppKeys)
  {
    Map<String, String> stats = new HashMap<String, String>();
    for (Map.Entry<String, String> entry : statistics.entrySet())
    {
      String key = entry.getKey();
      String resolved = resolveValue(entry.getValue(), isAppKeys);
      if (resolved != null)
      {
        stats.put(key, resolved);
      }
    }
    new StringBuilder("Fetched statistics is ").append(stats.toString());
    return stats;
  }

  private static String resolveValue(String field, boolean isAppKeys)
  {
    // init() runs once per field, so a full map calls it once for every entry, before any field of
    // info is read.
    AnalyticsInfo info = AnalyticsInfo.getInstance();
    info.init();
    String value = null;
    // A field name that matches no branch leaves value null, which makes resolveAll drop that key.
    if (field.equals("client_app_package_name"))
    {
      value = info.configPackageName;
    }
    else if (field.equals("os_id"))
    {
      // Composite fields go through String.format, which prints a null argument as "null", so
      // these values are non-null even when their parts are missing.
      value = String.format("Android %s (%s)", info.osVersion, info.osCodename);
    }
    else if (field.equals("manufacturer"))
    {
      value = info.manufacturer;
    }
    else if (field.equals("hardware_model"))
    {
      value = info.deviceModel;
    }
    else if (field.equals("client_app_version"))
    {
      value = info.appVersion;
    }
    else if (field.equals("am_compound_version"))
    {
      // Unlike the other composites this can return null, when sdkVersion is unset.
      value = formatAmVersion(info);
    }
    else if (field.equals("master_app_with_version"))
    {
      value = String.format(Locale.US, "%s %s", info.packageName, info.versionName);
    }
    else if (field.equals("app_uuid"))
    {
      value = info.getUuid(isAppKeys);
    }
    else if (field.equals("app_device_id"))
    {
      value = info.getDeviceId(isAppKeys);
    }
    else if (field.equals("locale"))
    {
      value = info.language;
    }
    else if (field.equals("geo_location"))
    {
      value = info.geoLocation;
    }
    else if (field.equals("hardware_id"))
    {
      value = info.androidId;
    }
    else if (field.equals("client_app_with_version"))
    {
      value = String.format(Locale.US, "%s %s", info.configPackageName, info.appVersion);
    }
    else if (field.equals("cell_provider"))
    {
      value = info.operatorName;
    }
    else if (field.equals("manufacturer_with_hardware"))
    {
      value = String.format(Locale.US, "%s %s", info.manufacturer, info.deviceModel);
    }
    else if (field.equals("app_clid"))
    {
      value = info.clid;
    }
    return value;
  }

  /**
   * Scales the numeric SDK version by 1/100 with two decimals: "712" gives "7.12(build)". An
   * unparseable version becomes -100, printed as "-1.00(build)", while a null version yields null
   * and the key is omitted.
   */
  private static String formatAmVersion(AnalyticsInfo info)
  {
    if (info.sdkVersion == null)
    {
      return null;
    }
    float sdkVerFloat;
    try
    {
      sdkVerFloat = Float.parseFloat(info.sdkVersion);
    }
    catch (NumberFormatException e)
    {
      sdkVerFloat = -100;
    }

    return String.format(Locale.US, "%.2f(%s)", sdkVerFloat / 100, info.sdkBuild);
  }

  /**
   * Both tables are filled once at class load, before either public method can run.
   */
  static
  {
    AuthUtils.getLogTag(AnalyticsStats.class);

    appKeys = new HashMap<String, String>();
    deviceKeys = new HashMap<String, String>();

    appKeys.put("app_id", "client_app_package_name");
    appKeys.put("app_platform", "os_id");
    appKeys.put("manufacturer", "manufacturer");
    appKeys.put("model", "hardware_model");
    appKeys.put("app_version_name", "client_app_version");
    appKeys.put("am_version_name", "am_compound_version");
    appKeys.put("am_app", "master_app_with_version");
    appKeys.put("uuid", "app_uuid");
    appKeys.put("deviceid", "app_device_id");

    deviceKeys.put("device_language_sys", "locale");
    deviceKeys.put("device_locale", "locale");
    deviceKeys.put("device_geo_coarse", "geo_location");
    deviceKeys.put("device_hardware_id", "hardware_id");
    deviceKeys.put("device_os_id", "os_id");
    deviceKeys.put("device_application", "client_app_with_version");
    deviceKeys.put("device_cell_provider", "cell_provider");
    deviceKeys.put("device_hardware_model", "manufacturer_with_hardware");
    deviceKeys.put("device_clid", "app_clid");
    deviceKeys.put("device_app_uuid", "app_uuid");
  }
}
