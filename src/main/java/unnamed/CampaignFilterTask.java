/*
 * Matches the downloaded campaign list against what the local content provider stores for each
 * campaign, and builds the list that BannerLoaderThread walks. A campaign with stored info is kept
 * only when its stored priority is non-negative and below the campaign's display limit, and that
 * priority becomes the new limit. A campaign without stored info gets limit 0. Each kept campaign
 * is paired with whether stored info was found, and the list is sorted by campaign priority.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.yandex.promolib.campaign.Campaign;
import com.yandex.promolib.campaign.CampaignLite;
import com.yandex.promolib.contentprovider.YPLContentProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CampaignFilterTask extends BaseRequest
{

    private static final String logTag = CampaignFilterTask.class.getSimpleName();

    private final List<Campaign> campaigns;

    /**
     * Stays null unless performRequest gets past its abort check.
     */
    List<Pair<Campaign, Boolean>> result = null;

    public CampaignFilterTask(CancelState state, List<Campaign> campaigns, PromoSession clientInfo)
    {
        super(state, clientInfo);
        this.campaigns = campaigns;
    }

    @Override
    public boolean performRequest()
    {
        boolean result = false;
        if (!this.isAborted())
        {
            List<CampaignLite> liteCampaigns = this.queryCampaignInfo();
            Map<String, CampaignLite> liteMap = new HashMap<String, CampaignLite>();
            // Keyed by name; if two stored rows share a name, the later one wins.
            for (Iterator<CampaignLite> cIt = liteCampaigns.iterator(); cIt.hasNext(); )
            {
                CampaignLite lite = cIt.next();
                liteMap.put(lite.getName(), lite);
            }

            this.result = new ArrayList<Pair<Campaign, Boolean>>();
            for (Iterator<Campaign> cIt = this.campaigns.iterator(); cIt.hasNext(); )
            {
                Campaign campaign = cIt.next();
                CampaignLite lite = liteMap.get(campaign.getName());
                if (lite != null)
                {
                    // Example: stored priority 2 with display limit 5 keeps the campaign with
                    // limit 2; stored priority 5 or -1 drops it.
                    if (lite.getPriority() >= 0 && lite.getPriority() < campaign.getDisplayLimit())
                    {
                        campaign.setDisplayLimit(lite.getPriority());
                        this.result.add(new Pair<Campaign, Boolean>(campaign, true));
                    }
                }
                else
                {
                    campaign.setDisplayLimit(0);
                    this.result.add(new Pair<Campaign, Boolean>(campaign, false));
                }
            }

            // Sorting follows filtering, and the comparator reads getPriority, not the display
            // limit just set.
            Collections.sort(this.result, new CampaignPriorityComparator());
            result = !this.isAborted();
        }

        return result;
    }

    /**
     * Queries one campaignsinfo row per campaign through a single provider client, which is
     * released at the end. A campaign whose query throws or returns no row is left out here, so
     * performRequest treats it as new. When no client can be acquired, the list is empty and every
     * campaign counts as new.
     */
    private List<CampaignLite> queryCampaignInfo()
    {
        String pkg = this.callback.getContext().getPackageName();
        ContentResolver resolver = this.callback.getContext().getContentResolver();
        String uriStr = "content://" + pkg + "." + YPLContentProvider.AUTHORITY_SUFFIX;
        ContentProviderClient campaignsStore = resolver.acquireContentProviderClient(Uri.parse(uriStr));
        List<CampaignLite> liteCampaigns = new ArrayList<CampaignLite>();
        if (campaignsStore != null)
        {
            for (Iterator<Campaign> cIt = this.campaigns.iterator(); cIt.hasNext(); )
            {
                Campaign s = cIt.next();
                String campaignUriStr = uriStr + "/campaignsinfo/" + s.getName();
                Cursor cursor = null;
                try
                {
                    cursor = campaignsStore.query(Uri.parse(campaignUriStr), null, null, null, null);
                    if (cursor != null && cursor.moveToFirst())
                    {
                        liteCampaigns.add(CampaignStore.fromCursor(cursor));
                    }
                }
                catch (Exception e) {}
                finally
                {
                    CursorUtils.closeCursor(cursor);
                }
            }
            campaignsStore.release();
        }
        return liteCampaigns;
    }

    public List<Pair<Campaign, Boolean>> getResult()
    {
        return this.result;
    }
}
