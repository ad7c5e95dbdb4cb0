/*
 * Downloads a banner's picture as an HTTP request, preferring the icon URL over the image URL, and
 * counts only status 200 as success.
 */
package unnamed;

import com.yandex.promolib.campaign.Banner;

import java.net.MalformedURLException;
import java.net.URL;

public class BannerImageRequest extends HttpRequestImpl
{

    private static final String logTag = BannerImageRequest.class.getSimpleName();

    private final Banner banner;

    public BannerImageRequest(CancelState state, PromoSession clientInfo, Banner banner)
    {
        super(state, clientInfo);
        this.banner = banner;
        this.callback = clientInfo;
    }

    @Override
    public boolean isRequestValid()
    {
        boolean result = false;
        String imageUrl = null;
        // The image URL is used only when the icon URL is empty.
        if (!StringListUtils.isEmpty(banner.getIconUrl())) imageUrl = banner.getIconUrl();
        else if (!StringListUtils.isEmpty(banner.getImageUrl())) imageUrl = banner.getImageUrl();
        try
        {
            // The URL object is built only to check that the string parses; a malformed string
            // ends validation with false before setUrl runs.
            URL url = new URL(imageUrl);
        }
        catch (MalformedURLException s)
        {
            return result;
        }
        this.setUrl(imageUrl);
        result = !this.isAborted();
        return result;
    }

    @Override
    public boolean isResponseValid()
    {
        return 200 == this.getStatusCode2();
    }
}
