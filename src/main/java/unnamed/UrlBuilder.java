/*
 * Builds request URLs for campaign lists, banners and reports as host/path?key=value pairs joined
 * by &. Campaign URLs take their host from the configuration or a fixed default and copy in the
 * configuration parameters. Banner and report URLs take their host from the campaign or report,
 * add uuid only when it is set, and always put app_id last.
 */
package unnamed;

import com.yandex.promolib.YPLConfiguration;
import com.yandex.promolib.campaign.Campaign;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class UrlBuilder {
    
    private static final String TAG = UrlBuilder.class.getSimpleName();
    
    public static final String CAMPAIGNS_FORMAT = "%s/%s?";
    public static final String BANNER_FORMAT = "%s/%s?campaign_id=%s&";
    public static final String REPORT_FORMAT = "%s/%s?campaign_id=%s&";
    
    public static final String REACTION_KEY = "reaction";
    public static final String EXPOSURE_NUM_KEY = "exposure_num";
    public static final String REACTION_TIME_KEY = "reaction_time";
    
    public static final String EQUALS = "=";
    public static final String AMPERSAND = "&";

    /**
     * Keys never copied into the campaigns query: the host and path settings, which already form
     * the URL base, plus the api key, device ids and protocol version.
     */
    private static List<String> EXCLUDED_PARAMS = new ArrayList<String>();
    
    static {
        EXCLUDED_PARAMS.add("ads_url");
        EXCLUDED_PARAMS.add("campaigns_url_path");
        EXCLUDED_PARAMS.add("banners_url_path");
        EXCLUDED_PARAMS.add("reports_url_path");
        EXCLUDED_PARAMS.add("api_key");
        EXCLUDED_PARAMS.add("platform_deviceid");
        EXCLUDED_PARAMS.add("protocol_version");
        EXCLUDED_PARAMS.add("deviceid");
    }
    
    private UrlBuilder() {
    }
    
    public static final String buildCampaignsUrl(YPLConfiguration configuration) {
        // The default host is used unless getAdsUrl is non-empty, in which case the builder is
        // replaced with one using that host.
        StringBuilder url = new StringBuilder(String.format(Locale.US, CAMPAIGNS_FORMAT, "https://banners.mobile.yandex.net",
                configuration.getCampaignsUrlPath()));
        if (!StringListUtils.isEmpty(configuration.getAdsUrl())) {
            url = new StringBuilder(String.format(Locale.US, CAMPAIGNS_FORMAT, configuration.getAdsUrl(),
                    configuration.getCampaignsUrlPath()));
        }
        for (Map.Entry<String, ?> entry : configuration.paramsMapping()) {
            // Excluded keys and null values are skipped, and values are written with toString.
            // Example: path "c" and params {a=1, b=null} on host h give "h/c?a=1" once the final &
            // is trimmed; with no params the URL ends in "?".
            if (!EXCLUDED_PARAMS.contains(entry.getKey()) && entry.getValue() != null) {
                url.append(entry.getKey()).append(EQUALS).append(entry.getValue().toString()).append(AMPERSAND);
            }
        }
        if (url.toString().endsWith(AMPERSAND)) {
            url.delete(url.length() - AMPERSAND.length(), url.length());
        }
        return url.toString();
    }
    
    /**
     * Example: banner host "h", path "b", campaign name "7", uuid "u" and package "p" give
     * "h/b?campaign_id=7&uuid=u&app_id=p"; an empty uuid leaves the uuid pair out.
     */
    public static String buildBannerUrl(YPLConfiguration configuration, Campaign campaign) {
        StringBuilder url = new StringBuilder();
        url.append(String.format(Locale.US, BANNER_FORMAT, campaign.getHosts().getBannerUrl(),
                configuration.getBannersUrlPath(), campaign.getName()));
        if (!StringListUtils.isEmpty(configuration.getUUID())) {
            url.append("uuid").append(EQUALS).append(configuration.getUUID()).append(AMPERSAND);
        }
        url.append("app_id").append(EQUALS).append(configuration.getPkg());
        return url.toString();
    }
    
    /**
     * Same layout with the path fixed to "banner" and every part passed in directly.
     */
    public static String buildBannerUrl(String campaignId, String pkg, String uuid, String host) {
        StringBuilder url = new StringBuilder();
        url.append(String.format(Locale.US, BANNER_FORMAT, host,
                "banner", campaignId));
        if (!StringListUtils.isEmpty(uuid)) {
            url.append("uuid").append(EQUALS).append(uuid).append(AMPERSAND);
        }
        url.append("app_id").append(EQUALS).append(pkg);
        return url.toString();
    }
    
    public static String buildReportUrl(YPLConfiguration configuration, Report report) {
        StringBuilder url = new StringBuilder();
        url.append(String.format(Locale.US, REPORT_FORMAT, report.getReportUrl(),
                configuration.getReportsUrlPath(), report.getCampaignId()));
        if (!StringListUtils.isEmpty(configuration.getUUID())) {
            url.append("uuid").append(EQUALS).append(configuration.getUUID()).append(AMPERSAND);
        }
        // The reaction is the report type in lower case, so "NONE" becomes "none".
        url.append(REACTION_KEY).append(EQUALS).append(report.getType().toLowerCase()).append(AMPERSAND);
        // Elapsed time in whole seconds, truncated and clamped at zero: start 1000 and finish 4500
        // give 3, and a finish before the start gives 0.
        long elapsedSeconds = (report.getFinishTime() - report.getStartTime()) / 1000;
        elapsedSeconds = Math.max(elapsedSeconds, 0);
        url.append(REACTION_TIME_KEY).append(EQUALS).append(elapsedSeconds).append(AMPERSAND);
        url.append(EXPOSURE_NUM_KEY).append(EQUALS).append(report.getExposure()).append(AMPERSAND);
        url.append("app_id").append(EQUALS).append(report.getPkg());
        return url.toString();
    }

}
