/*
 * Holds the promo library's request parameters (identifiers, device and screen facts, API paths,
 * locale and banner fade-out delay) in a single ContentValues keyed by the YPL_CONFIG_KEY_*
 * strings. Fluent setters write entries and return this, and getters read them back, falling back
 * to an empty string, -1, a bare path or 300 ms when a key is absent. The whole map travels
 * through a Parcel as one parcelable. overlapByConfig merges another configuration over this one
 * and skips values that read as unset. loadDefault passes the object to DeviceInfo together with a
 * Context.
 */
package com.yandex.promolib;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import unnamed.DeviceInfo;
import unnamed.DeviceSizeType;
import unnamed.StringListUtils;

public final class YPLConfiguration implements Parcelable {
    public static final String ORIGINAL_CLASS_PATH = "com.yandex.promolib.YPLConfiguration";
    /**
     * Configuration keys
     */
    public static final String YPL_CONFIG_KEY_UUID = "uuid";
    public static final String YPL_CONFIG_KEY_APP_ID = "app_id";
    
    /**
     * Not written by the constructor, so getAdsUrl returns an empty string until setAdsUrl is
     * called.
     */
    public static final String YPL_CONFIG_KEY_ADS_URL = "ads_url";
    public static final String YPL_CONFIG_KEY_CAMPAIGNS_URL_PATH = "campaigns_url_path";
    public static final String YPL_CONFIG_KEY_BANNERS_URL_PATH = "banners_url_path";
    public static final String YPL_CONFIG_KEY_REPORTS_URL_PATH = "reports_url_path";

    public static final String YPL_CONFIG_KEY_APP_PLATFORM = "app_platform";
    public static final String YPL_CONFIG_KEY_KIT_VERSION = "kit_version";
    public static final String YPL_CONFIG_KEY_DEVICE_ID = "deviceid";
    public static final String YPL_CONFIG_KEY_PLATFORM_DEVICE_ID = "platform_deviceid";
    public static final String YPL_CONFIG_KEY_API_KEY = "api_key";
    public static final String YPL_CONFIG_KEY_MANUFACTURER = "manufacturer";
    public static final String YPL_CONFIG_KEY_MODEL = "model";
    public static final String YPL_CONFIG_KEY_OS_VERSION = "os_version";
    public static final String YPL_CONFIG_KEY_SCREEN_WIDTH = "screen_width";
    public static final String YPL_CONFIG_KEY_SCREEN_HEIGHT = "screen_height";
    public static final String YPL_CONFIG_KEY_SCREEN_DPI = "screen_dpi";
    public static final String YPL_CONFIG_KEY_SCALE_FACTOR = "scalefactor";
    public static final String YPL_CONFIG_KEY_LOCALE = "locale";
    public static final String YPL_CONFIG_KEY_DEVICE_SIZE_TYPE = "device_type";
    public static final String YPL_CONFIG_KEY_APP_VERSION = "app_version";
    public static final String YPL_CONFIG_KEY_APP_VERSION_NAME = "app_version_name";
    public static final String YPL_CONFIG_KEY_PROTOCOL_VERSION = "protocol_version";
    public static final String YPL_CONFIG_KEY_LIB_VERSION = "lib_version";
    public static final String YPL_CONFIG_KEY_LIB_VERSION_NAME = "lib_version_name";
    public static final String YPL_CONFIG_KEY_APP_BUILD_NUMBER = "app_build_number";
    public static final String YPL_CONFIG_KEY_CLID = "clid";
    public static final String YPL_CONFIG_KEY_OPERATOR_ID = "operatorid";
    public static final String YPL_CONFIG_KEY_COUNTRY_CODE = "countrycode";
    public static final String YPL_CONFIG_KEY_REGION_ID = "region_id";

    /**
     * Stored as an Integer. Both the constructor and getBannerFadeOutDelayMillis use 300 for it.
     */
    public static final String YPL_CONFIG_KEY_BANNER_FADE_OUT_DELAY_MILLIS = "banner_fade_out_delay";

    /**
     * Default configuration values
     */
    public static final String YPL_DEFAULT_CONFIG_APP_PLATFORM = "android";
    public static final String YPL_DEFAULT_CONFIG_KIT_VERSION = "100";
    /**
     * Used by setProtocolVersion only when it is given null. The getter itself does not fall back
     * to it.
     */
    public static final String YPL_DEFAULT_PROTOCOL_VERSION = "2";
    public static final String YPL_DEFAULT_ZERO_UUID = "00000000000000000000000000000000";

    /**
     * Platform device config detector
     */
    public static final String YPL_DEFAULT_CONFIG_MODEL = URLEncoder.encode(Build.MODEL);
    /**
     * Encoded once when the class loads with the single-argument URLEncoder.encode, so a release
     * string such as "4.4 W" is held as "4.4+W".
     */
    public static final String YPL_DEFAULT_CONFIG_OS_VERSION = URLEncoder.encode(Build.VERSION.RELEASE);
    /**
     * Default locale for localization ads
     **/
    public static final String YPL_DEFAULT_CONFIG_LOCALE = "ru-RU";

    /**
     * Default api url paths
     **/
    public static final String YPL_CONFIG_DEFAULT_CAMPAIGNS_URL_PATH = "campaigns";
    /**
     * The bare paths here are what the path getters return when their key is missing from the map.
     */
    public static final String YPL_CONFIG_DEFAULT_BANNERS_URL_PATH = "banner";
    public static final String YPL_CONFIG_DEFAULT_REPORTS_URL_PATH = "report";


    /**
     * The only instance state. Every getter and setter goes through this map, and readFromParcel
     * replaces it wholesale. Values are held as String, Integer, Long or Float depending on the
     * setter, and the getAs* readers convert them on the way out.
     */
    private ContentValues mParamsMapping;

    /**
     * Lets Android's Parcel machinery rebuild the object. createFromParcel goes through the Parcel
     * constructor, which reads back exactly what writeToParcel wrote.
     */
    public static final Parcelable.Creator<YPLConfiguration> CREATOR = new Parcelable.Creator<YPLConfiguration>() {

        @Override
        public YPLConfiguration createFromParcel(Parcel parcel) {
            return new YPLConfiguration(parcel);
        }

        @Override
        public YPLConfiguration[] newArray(int size) {
            return new YPLConfiguration[size];
        }
    };

    /**
     * Build configuration object from Parcel object
     */
    public YPLConfiguration(Parcel parcel) {
        // No defaults are installed first: after this call the map is whatever the parcel held. A
        // configuration written from a default-constructed object comes back with its v2 paths,
        // locale and delay, while one written without them has none.
        readFromParcel(parcel);
    }

    /**
     * Initialize default configuration for the promo kit
     */
    public YPLConfiguration() {
        mParamsMapping = new ContentValues();

        // API parameterized URLs. The ads URL stays unset: a new configuration laid over the
        // current one (tuneByConfig) would put the default host back over a tuned one, and
        // UrlBuilder uses the default host while none is set.
        // The defaults carry a "v2/" prefix, while the getters fall back to the bare path only
        // when the key is absent.
        mParamsMapping.put(YPL_CONFIG_KEY_CAMPAIGNS_URL_PATH, "v2/" + YPL_CONFIG_DEFAULT_CAMPAIGNS_URL_PATH);
        mParamsMapping.put(YPL_CONFIG_KEY_BANNERS_URL_PATH, "v2/" + YPL_CONFIG_DEFAULT_BANNERS_URL_PATH);
        mParamsMapping.put(YPL_CONFIG_KEY_REPORTS_URL_PATH, "v2/" + YPL_CONFIG_DEFAULT_REPORTS_URL_PATH);

        // The default is already hyphenated, the same form that setLocale produces.
        mParamsMapping.put(YPL_CONFIG_KEY_LOCALE, YPL_DEFAULT_CONFIG_LOCALE);
        // Default banner fade out delay
        mParamsMapping.put(YPL_CONFIG_KEY_BANNER_FADE_OUT_DELAY_MILLIS, Integer.valueOf(300));
    }

    public String getCampaignsUrlPath() {
        String path = mParamsMapping.getAsString(YPL_CONFIG_KEY_CAMPAIGNS_URL_PATH);
        return StringListUtils.defaultIfNull(path, YPL_CONFIG_DEFAULT_CAMPAIGNS_URL_PATH);
    }

    public String getBannersUrlPath() {
        String path = mParamsMapping.getAsString(YPL_CONFIG_KEY_BANNERS_URL_PATH);
        return StringListUtils.defaultIfNull(path, YPL_CONFIG_DEFAULT_BANNERS_URL_PATH);
    }

    public String getReportsUrlPath() {
        String path = mParamsMapping.getAsString(YPL_CONFIG_KEY_REPORTS_URL_PATH);
        return StringListUtils.defaultIfNull(path, YPL_CONFIG_DEFAULT_REPORTS_URL_PATH);
    }

    public String getUUID() {
        // Returns "" instead of null when no UUID is stored, and setUUID(null) stores "" through
        // nullToEmpty. Such an empty value is skipped when this configuration is laid over another
        // by overlapByConfig.
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_UUID));
    }

    public YPLConfiguration setUUID(String uuid) {
        mParamsMapping.put(YPL_CONFIG_KEY_UUID, StringListUtils.nullToEmpty(uuid));
        return this;
    }

    public String getPkg() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_APP_ID));
    }

    public YPLConfiguration setPkg(String pkg) {
        mParamsMapping.put(YPL_CONFIG_KEY_APP_ID, StringListUtils.nullToEmpty(pkg));
        return this;
    }

    public String getDeviceId() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_DEVICE_ID));
    }

    public YPLConfiguration setDeviceId(String deviceId) {
        mParamsMapping.put(YPL_CONFIG_KEY_DEVICE_ID, StringListUtils.nullToEmpty(deviceId));
        return this;
    }

    public YPLConfiguration setAdsUrl(String adsUrl) {
        mParamsMapping.put(YPL_CONFIG_KEY_ADS_URL, StringListUtils.nullToEmpty(adsUrl));
        return this;
    }

    public String getAdsUrl() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_ADS_URL));
    }

    public String getAppPlatform() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_APP_PLATFORM));
    }

    public YPLConfiguration setAppPlatform(String value) {
        // Unlike most setters here, a null platform is replaced by "android" before storing. The
        // getter applies no such default, so a key that was never set still reads as "".
        mParamsMapping.put(YPL_CONFIG_KEY_APP_PLATFORM,
                StringListUtils.defaultIfNull(value, YPL_DEFAULT_CONFIG_APP_PLATFORM));
        return this;
    }

    public String getKitVersion() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_KIT_VERSION));
    }

    public YPLConfiguration setKitVersion(String version) {
        mParamsMapping.put(YPL_CONFIG_KEY_KIT_VERSION, StringListUtils.nullToEmpty(version));
        return this;
    }

    public String getPlatformDeviceId() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_PLATFORM_DEVICE_ID));
    }

    public YPLConfiguration setPlatformDeviceId(String platformDeviceId) {
        mParamsMapping.put(YPL_CONFIG_KEY_PLATFORM_DEVICE_ID, StringListUtils.nullToEmpty(platformDeviceId));
        return this;
    }

    public String getApiKey() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_API_KEY));
    }

    public YPLConfiguration setApiKey(String apiKey) {
        mParamsMapping.put(YPL_CONFIG_KEY_API_KEY, StringListUtils.nullToEmpty(apiKey));
        return this;
    }

    public String getManufacturer() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_MANUFACTURER));
    }

    public YPLConfiguration setManufacturer(String manufacturer) {
        mParamsMapping.put(YPL_CONFIG_KEY_MANUFACTURER, StringListUtils.nullToEmpty(manufacturer));
        return this;
    }

    public String getModel() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_MODEL));
    }

    public YPLConfiguration setModel(String model) {
        mParamsMapping.put(YPL_CONFIG_KEY_MODEL, StringListUtils.nullToEmpty(model));
        return this;
    }

    public String getOsVersion() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_OS_VERSION));
    }

    public YPLConfiguration setOsVersion(String osVersion) {
        mParamsMapping.put(YPL_CONFIG_KEY_OS_VERSION, StringListUtils.nullToEmpty(osVersion));
        return this;
    }

    public int getScreenWidth() {
        Integer screenWidth = mParamsMapping.getAsInteger(YPL_CONFIG_KEY_SCREEN_WIDTH);
        // -1 marks an unset dimension. overlapByConfig ignores negative integers, so a -1 here
        // never overwrites another configuration's value.
        return screenWidth != null ? screenWidth : -1;
    }

    public YPLConfiguration setScreenWidth(int screenWidth) {
        mParamsMapping.put(YPL_CONFIG_KEY_SCREEN_WIDTH, Integer.valueOf(screenWidth));
        return this;
    }

    public int getScreenHeight() {
        Integer screenHeight = mParamsMapping.getAsInteger(YPL_CONFIG_KEY_SCREEN_HEIGHT);
        return screenHeight != null ? screenHeight : -1;
    }

    public YPLConfiguration setScreenHeight(int screenHeight) {
        mParamsMapping.put(YPL_CONFIG_KEY_SCREEN_HEIGHT, Integer.valueOf(screenHeight));
        return this;
    }

    public int getScreenDpi() {
        Integer screenDpi = mParamsMapping.getAsInteger(YPL_CONFIG_KEY_SCREEN_DPI);
        return screenDpi != null ? screenDpi : -1;
    }

    public YPLConfiguration setScreenDpi(int screenDPi) {
        mParamsMapping.put(YPL_CONFIG_KEY_SCREEN_DPI, Integer.valueOf(screenDPi));
        return this;
    }

    public float getScalefactor() {
        Float scalefactor = mParamsMapping.getAsFloat(YPL_CONFIG_KEY_SCALE_FACTOR);
        // Same -1 convention as the integer getters, widened to float.
        return scalefactor != null ? scalefactor : -1;
    }

    public YPLConfiguration setScalefactor(float scalefactor) {
        mParamsMapping.put(YPL_CONFIG_KEY_SCALE_FACTOR,
                Float.valueOf(scalefactor));
        return this;
    }

    public String getLocale() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_LOCALE));
    }

    public YPLConfiguration setLocale(String locale) {
        // Normalize locale modifiers
        final String normalizedLocale = StringListUtils.nullToEmpty(locale).replace("_", "-");
        mParamsMapping.put(YPL_CONFIG_KEY_LOCALE, normalizedLocale);
        return this;
    }

    public YPLConfiguration setDeviceSizeType(DeviceSizeType deviceSizeType) {
        // deviceSizeType must not be null, because name() is called on it. The constant's name is
        // stored in lower case, so a constant named LARGE would be stored as "large".
        mParamsMapping.put(YPL_CONFIG_KEY_DEVICE_SIZE_TYPE, deviceSizeType.name().toLowerCase());
        return this;
    }

    public String getDeviceSizeType() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_DEVICE_SIZE_TYPE));
    }

    public YPLConfiguration setAppVersion(String version) {
        mParamsMapping.put(YPL_CONFIG_KEY_APP_VERSION, StringListUtils.nullToEmpty(version));
        return this;
    }

    public String getAppVersion() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_APP_VERSION));
    }

    public YPLConfiguration setAppVersionName(String versionName) {
        mParamsMapping.put(YPL_CONFIG_KEY_APP_VERSION_NAME, StringListUtils.nullToEmpty(versionName));
        return this;
    }

    public String getAppVersionName() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_APP_VERSION_NAME));
    }

    public String getProtocolVersion() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_PROTOCOL_VERSION));
    }

    public YPLConfiguration setProtocolVersion(String protocolVersion) {
        // A null version becomes "2" rather than "", so the stored key always holds a non-empty
        // value after this call.
        mParamsMapping.put(YPL_CONFIG_KEY_PROTOCOL_VERSION,
                StringListUtils.defaultIfNull(protocolVersion, YPL_DEFAULT_PROTOCOL_VERSION));
        return this;
    }

    public String getLibVersion() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_LIB_VERSION));
    }

    public YPLConfiguration setLibVersion(String libVersion) {
        mParamsMapping.put(YPL_CONFIG_KEY_LIB_VERSION, StringListUtils.nullToEmpty(libVersion));
        return this;
    }

    public String getLibVersionName() {
        return StringListUtils.nullToEmpty(mParamsMapping.getAsString(YPL_CONFIG_KEY_LIB_VERSION_NAME));
    }

    public YPLConfiguration setLibVersionName(String libVersionName) {
        mParamsMapping.put(YPL_CONFIG_KEY_LIB_VERSION_NAME, StringListUtils.nullToEmpty(libVersionName));
        return this;
    }

    public long getAppBuildNumber() {
        Long buildNumber = mParamsMapping.getAsLong(YPL_CONFIG_KEY_APP_BUILD_NUMBER);
        // Long values use the same -1 convention for an absent key. A stored 0 reads back as 0 and
        // still counts as set when merged.
        return buildNumber != null ? buildNumber : -1;
    }

    public YPLConfiguration setAppBuildNumber(long buildNumber) {
        mParamsMapping.put(YPL_CONFIG_KEY_APP_BUILD_NUMBER, Long.valueOf(buildNumber));
        return this;
    }

    public long getClid() {
        Long clid = mParamsMapping.getAsLong(YPL_CONFIG_KEY_CLID);
        return clid != null ? clid : -1;
    }

    public YPLConfiguration setClid(long clid) {
        mParamsMapping.put(YPL_CONFIG_KEY_CLID, Long.valueOf(clid));
        return this;
    }


    public int getOperatorID() {
        Integer operatorID = mParamsMapping.getAsInteger(YPL_CONFIG_KEY_OPERATOR_ID);
        return operatorID != null ? operatorID : -1;
    }

    public YPLConfiguration setOperatorID(int operatorID) {
        mParamsMapping.put(YPL_CONFIG_KEY_OPERATOR_ID, Integer.valueOf(operatorID));
        return this;
    }


    public int getCountryCode() {
        Integer countryCode = mParamsMapping.getAsInteger(YPL_CONFIG_KEY_COUNTRY_CODE);
        return countryCode != null ? countryCode : -1;
    }

    public YPLConfiguration setCountryCode(int countryCode) {
        mParamsMapping.put(YPL_CONFIG_KEY_COUNTRY_CODE, Integer.valueOf(countryCode));
        return this;
    }


    public int getRegionID() {
        Integer regionID = mParamsMapping.getAsInteger(YPL_CONFIG_KEY_REGION_ID);
        return regionID != null ? regionID : -1;
    }

    public YPLConfiguration setRegionID(int regionID) {
        mParamsMapping.put(YPL_CONFIG_KEY_REGION_ID, Integer.valueOf(regionID));
        return this;
    }

    public int getBannerFadeOutDelayMillis() {
        Integer millis = mParamsMapping.getAsInteger(YPL_CONFIG_KEY_BANNER_FADE_OUT_DELAY_MILLIS);
        // The 300 matches the constructor's value, so a map without this key, for example one
        // restored from a parcel that lacked it, behaves like a fresh configuration.
        return millis != null ? millis : 300;
    }

    public YPLConfiguration setBannerFadeOutDelayMillis(int millis) {
        mParamsMapping.put(YPL_CONFIG_KEY_BANNER_FADE_OUT_DELAY_MILLIS, Integer.valueOf(millis));
        return this;
    }

    /** Parcelable implementation */
    @Override
    public int describeContents() {
        // 0 because the parcel carries only the map's values and no file descriptors.
        return 0;
    }

    public void readFromParcel(Parcel parcel) {
        // Replaces the current map entirely. Nothing from the previous entries is merged in.
        mParamsMapping = parcel.readParcelable(ContentValues.class.getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the map as a single parcelable with no flags, so readFromParcel must read it back
        // in one matching step.
        parcel.writeParcelable(mParamsMapping, 0);
    }

    public Set<Map.Entry<String, Object>> paramsMapping() {
        // Callers can iterate entries but cannot add or remove them through this set.
        // overlapByConfig uses it to walk another configuration's values.
        return Collections.unmodifiableSet(mParamsMapping.valueSet());
    }

    public YPLConfiguration loadDefault(Context context) {
        // Hands this object and the context to DeviceInfo.fillConfiguration, then returns this so
        // further setters can be chained.
        DeviceInfo.fillConfiguration(this, context);
        return this;
    }

    /**
     * Copies each entry of extendConfiguration into this map unless it reads as unset: null
     * values, empty strings and negative Integer, Long or Float values are skipped, so the
     * sentinels the getters return ("" and -1) never override a value already here. Example: an
     * extend holding locale "en-US" and screen_width -1, laid over this with "ru-RU" and 720,
     * leaves locale "en-US" and screen_width 720. Keys absent from extend keep their current
     * values.
     */
    void overlapByConfig(YPLConfiguration extendConfiguration) {
        Set<Map.Entry<String, Object>> extendParams = extendConfiguration.paramsMapping();
        for (Map.Entry<String, Object> param : extendParams) {
            Object value = param.getValue();
            if (null != value)
                if (value instanceof String) {
                    if (!StringListUtils.isEmpty((String) value)) {
                        mParamsMapping.put(param.getKey(), (String) param.getValue());
                    }
                } else if (value instanceof Integer) {
                    // The check is >= 0, so zero counts as set and only negatives such as the -1
                    // sentinel are dropped.
                    if (((Integer) value) >= 0) {
                        mParamsMapping.put(param.getKey(), (Integer) param.getValue());
                    }
                } else if (value instanceof Long) {
                    if (((Long) value) >= 0) {
                        mParamsMapping.put(param.getKey(), (Long) param.getValue());
                    }
                } else if (value instanceof Float) {
                    // Written as !(v < 0) so that NaN, which fails every comparison, is still
                    // copied, along with 0.0 and positive values.
                    if (!(((Float) value) < 0)) {
                        mParamsMapping.put(param.getKey(), (Float) param.getValue());
                    }
                } else {
                    // Any other value type is copied as its toString() text, so a Boolean true
                    // would be stored as the string "true".
                    if (!StringListUtils.isEmpty(value.toString())) {
                        mParamsMapping.put(param.getKey(), param.getValue().toString());
                    }
                }
        }
    }

}
