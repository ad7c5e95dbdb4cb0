/*
 * Fetches the campaign list from the URL that UrlBuilder derives from the session configuration;
 * only status 200 counts as success.
 */
package unnamed;

public class CampaignListRequest extends HttpRequestImpl
{

    private static final String logTag = CampaignListRequest.class.getSimpleName();

    public CampaignListRequest(CancelState state, PromoSession clientInfo)
    {
        super(state, clientInfo);
    }

    @Override
    public boolean isRequestValid()
    {
        String urlStr = UrlBuilder.buildCampaignsUrl(this.callback.getConfiguration());
        this.setUrl(urlStr);
        // The URL is set first; the result then depends only on the shared abort state.
        boolean result = !this.isAborted();
        return result;
    }

    @Override
    public boolean isResponseValid()
    {
        return 200 == this.getStatusCode2();
    }

}
