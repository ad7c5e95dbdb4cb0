package unnamed;

/**
 * Stand-in for the crash SDK's description of the app and device that each SessionEvent carries.
 */
public class SessionEventMetadata {
    public String appBundleId;
    public String executionId;
    public String installationId;
    public String androidId;
    public String advertisingId;
    public String betaDeviceToken;
    public String buildId;
    public String osVersion;
    public String deviceModel;
    public String appVersionCode;
    public String appVersionName;
}
