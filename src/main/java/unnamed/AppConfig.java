/*
 * Holds settings whose string values are filled in by the build, and falls back when a value still
 * starts with '$'. configureServer hands the chosen API base URL to AppInfo. The getters return an
 * empty string, or "0" for the build number, for unsubstituted values.
 */
package unnamed;

public class AppConfig {
    private static final String partnersServerUrl = "https://partners-api.example";

    private static final String serverUrl = "https://mobile-api.example";

    private static final String clidNumber = "${clid.number}";

    private static final String buildDate = "05.08.2015";

    private static final String buildNumber = "15645";

    private static final String branch = "master";

    private static final String startupServer = "${startup_server}";

    public static boolean debugEnabled = false;

    public static String debugKey = "key.debug";

    public static String sessionId = "";

    private static final boolean  internalFlag = Boolean.parseBoolean("false");
    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so an unsubstituted
     * "${no_market}" leaves this flag false.
     */
    private static final boolean  noMarketFlag = Boolean.parseBoolean("${no_market}");
    private static final boolean  testFlag = Boolean.parseBoolean("false");

    // Values still starting with '$' are build placeholders that were not substituted.
    public static void configureServer(boolean usePartnerServer) {
        // A substituted startup server overrides both built-in URLs, whatever usePartnerServer
        // says.
        if (!startupServer.startsWith("$")) {
            AppInfo.setApiUrl(startupServer);
        } else {
            if (usePartnerServer)
                AppInfo.setApiUrl(partnersServerUrl);
            else
                AppInfo.setApiUrl(serverUrl);
        }
    }

    public static String getClid() {
        return clidNumber.startsWith("$") ? "" : clidNumber;
    }

    public static String getBuildDate() {
        return buildDate.startsWith("$") ? "" : buildDate;
    }

    public static String getBuildNumber() {
        // Falls back to "0" rather than an empty string, so the result is still a number.
        return buildNumber.startsWith("$") ? "0" : buildNumber;
    }

    public static boolean isInternal() {
        return internalFlag;
    }

    public static boolean isNoMarket() {
        return noMarketFlag;
    }

    public static String getBranch() {
        return branch;
    }

    public static boolean isTest() {
        return testFlag;
    }
}
