/*
 * Sends one report as an HTTP request to the URL that UrlBuilder builds from the configuration and
 * the report. Any status but 200 is a failure, and the report tasks pick their follow-up from that
 * result.
 */
package unnamed;

public class ReportSendRequest extends HttpRequestImpl
{

    private static final String logTag = ReportSendRequest.class.getSimpleName();

    private Report report;

    public ReportSendRequest(CancelState state, PromoSession clientInfo, Report report)
    {
        super(state, clientInfo);
        this.report = report;
    }

    @Override
    public boolean isRequestValid()
    {
        String urlStr = UrlBuilder.buildReportUrl(this.callback.getConfiguration(), this.report);
        this.setUrl(urlStr);
        boolean result = !this.isAborted();
        return result;
    }

    @Override
    public boolean isResponseValid()
    {
        return 200 == this.getStatusCode2();
    }
}
