package unnamed;

/**
 * Stand-in for the crash SDK's uploader of session-analytics files to the URL its settings give
 * (see Uploader): the SDK's server can't be had, so it sends nothing.
 */
public class SessionUploader implements Uploader {
    /**
     * Keeps none of its arguments, unlike the SDK's uploader.
     */
    public SessionUploader(AnalyticsKit kit, String logFilePath, String url, StorageProvider requests,
                           AppIdentity app) {
    }
}
