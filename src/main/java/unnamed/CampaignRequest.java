/*
 * Requests one campaign's banner data from a URL that UrlBuilder builds from the configuration and
 * that campaign. Success needs status 200, and BannerLoaderThread reads the status code to tell a
 * 404 from other failures.
 */
package unnamed;

import com.yandex.promolib.campaign.Campaign;

public class CampaignRequest extends HttpRequestImpl
{

    private static final String logTag = CampaignRequest.class.getSimpleName();

    private final Campaign campaign;

    public CampaignRequest(CancelState state, PromoSession clientInfo, Campaign campaign)
    {
        super(state, clientInfo);
        this.campaign = campaign;
        this.callback = clientInfo;
    }

    @Override
    public boolean isRequestValid()
    {
        // The campaign is part of the URL, so each campaign needs its own request object.
        String urlStr = UrlBuilder.buildBannerUrl(callback.getConfiguration(), this.campaign);
        this.setUrl(urlStr);
        boolean result = !this.isAborted();
        return result;
    }

    @Override
    public boolean isResponseValid()
    {
        return 200 == this.getStatusCode2();
    }

    public Campaign getCampaign()
    {
        return this.campaign;
    }
}
