/*
 * Runs, on its own thread, the pipeline that picks one banner to show. It fetches the campaign
 * list, matches it against locally stored campaign info, and tries eligible campaigns in priority
 * order until one banner downloads. It then fetches that banner's image, records the showing and
 * reports to the listener. Every request object shares this thread's CancelState, so one cancel()
 * reaches them all, and run rechecks the flag between stages; each return path of run ends with
 * one notifyFinished call.
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Pair;

import com.yandex.promolib.campaign.Banner;
import com.yandex.promolib.campaign.Campaign;
import com.yandex.promolib.campaign.Restriction;
import com.yandex.promolib.contentprovider.YPLContentProvider;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BannerLoaderThread extends Thread
{

    private static final String logTag = BannerLoaderThread.class.getSimpleName();

    private PromoSession clientInfo;
    private final ResultCallback3 listener;

    private final String packageName;

    private Banner banner = null;

    /**
     * Passed to every request this thread creates, so cancelling here also aborts the request in
     * flight.
     */
    private CancelState state = new CancelState();

    public BannerLoaderThread(PromoSession clientInfo, ResultCallback3 listener)
    {
        this.clientInfo = clientInfo;
        this.listener = listener;
        this.packageName = this.clientInfo.getContext().getPackageName();
    }

    public PromoSession getClientInfo()
    {
        return this.clientInfo;
    }

    public void setCancelled(boolean val)
    {
        this.state.cancelled = val;
    }

    public boolean isCancelled()
    {
        return this.state.cancelled;
    }

    public void cancel()
    {
        // The flag is set before the notify, so any thread woken on the lock already sees it set.
        this.state.cancelled = true;
        synchronized (this.state.lock)
        {
            this.state.lock.notifyAll();
        }
    }


    @Override
    public void run()
    {
        boolean result = false;

        CampaignListRequest mainRequest = new CampaignListRequest(this.state, this.clientInfo);
        result = mainRequest.performRequest();

        if (!this.isCancelled() && result)
        {
            List<Campaign> realCampaigns = CampaignXmlParser.parseCampaigns(mainRequest.getData());

            // The filter drops stored campaigns whose stored priority no longer fits their display
            // limit, pairs each remaining one with whether stored info was found, and sorts them.
            CampaignFilterTask stage2 = new CampaignFilterTask(this.state, realCampaigns, this.clientInfo);
            result = stage2.performRequest();

            if (!this.isCancelled() && result)
            {
                CampaignRequest request4 = null;
                Campaign result5 = null;
                boolean processedBefore = false;
                Pair<Campaign, Boolean> item;
                // Campaigns are tried in the filtered order; the first whose banner request
                // succeeds wins and the rest are never requested.
                for (Iterator<Pair<Campaign, Boolean>> cIt = stage2.getResult().iterator(); cIt.hasNext(); )
                {
                    item = cIt.next();
                    Campaign s = item.first;
                    processedBefore = item.second;

                    if (this.isCancelled())
                    {
                        this.notifyFinished(false);
                        return;
                    }

                    boolean eligible = this.isEligible(s);
                    // Rechecked after the eligibility test as well as before it, so a cancel
                    // during that test ends the run before any banner request.
                    if (this.isCancelled())
                    {
                        this.notifyFinished(false);
                        return;
                    }

                    if (!eligible)
                    {
                        continue;
                    }

                    CampaignRequest request3 = new CampaignRequest(this.state, this.clientInfo, s);
                    if (!request3.performRequest())
                    {
                        // A 404 is not fatal: a campaign with stored info is deleted, a new one is
                        // just skipped, and the loop moves on. Any other failure ends the whole
                        // run unsuccessfully.
                        if (404 == request3.getStatusCode2())
                        {
                            if (processedBefore)
                            {
                                this.deleteCampaign(s.getName());
                            }
                        }
                        else
                        {
                            this.notifyFinished(false);
                            return;
                        }
                    }
                    else
                    {
                        request4 = request3;
                        result5 = s;
                        break;
                    }
                }

                // result5 stays null when the list was empty or every campaign was ineligible or
                // answered 404.
                if (result5 == null || this.isCancelled())
                {
                    this.notifyFinished(false);
                    return;
                }

                Banner banner = CampaignXmlParser.parseBanner(request4.getData());
                if (this.isCancelled())
                {
                    this.notifyFinished(false);
                    return;
                }

                BannerImageRequest request5;
                // The image is optional: with no URL, or when the download fails, the banner is
                // still delivered without an image file.
                if (!StringListUtils.isEmpty(banner.getIconUrl()) || !StringListUtils.isEmpty(banner.getImageUrl()))
                {
                    request5 = new BannerImageRequest(this.state, this.clientInfo, banner);
                    result = request5.performRequest();

                    if (result)
                    {
                        banner.setImageFile(BitmapLoader.saveNoticeImage(this.clientInfo.getContext(), request5.getData(), this.clientInfo.getPackageName()));
                    }
                }

                banner.setCampaignId(result5.getName());
                ReportUrlHosts reportTargets = result5.getHosts();
                banner.setReportUrl(reportTargets.getReportUrl());
                // Exposures are one more than the display limit set by the filter; for example, a
                // new campaign (limit 0) gets 1 and a stored one with priority 2 gets 3.
                banner.setExposures(result5.getDisplayLimit() + 1);
                this.banner = banner;
                // Failures while recording are swallowed and do not change the outcome.
                this.recordCampaignShown(result5);
                // Cleanup starts only for a campaign without stored info, and only when the size
                // reported for the campaigns directory exceeds 250.
                if (!processedBefore && CursorUtils.getCampaignsDirSize(this.clientInfo.getContext(), this.packageName) > 250)
                {
                    PackageUtils.startCleanupService(clientInfo.getContext(), result5, clientInfo.getConfiguration());
                }
                // A cancel that arrives during the last steps still turns the outcome into
                // failure, even though banner is already set.
                this.notifyFinished(!this.isCancelled());
            }
            else
            {
                this.notifyFinished(false);
            }
        }
        else
        {
            this.notifyFinished(false);
        }
    }

    /**
     * Checks the restrictions in order and stops at the first that rules the campaign out. A
     * campaign with no restrictions, or only restrictions of other types, is eligible.
     * HIDE_IF_INSTALLED passes when PackageChecker reports the restriction not met;
     * SHOW_ONLY_IF_INSTALLED passes when it reports it met.
     */
    private boolean isEligible(Campaign campaign)
    {
        boolean result = true;
        for (Iterator<Restriction> restIt = campaign.getRestrictions().iterator(); restIt.hasNext(); )
        {
            Restriction restriction = restIt.next();
            if (InstallVisibility.HIDE_IF_INSTALLED == restriction.getRestrictionType())
            {
                if (!PackageChecker.isRestrictionMet(this.clientInfo.getContext(), restriction)) result = true;
                else result = false;
            }
            else if (InstallVisibility.SHOW_ONLY_IF_INSTALLED == restriction.getRestrictionType())
            {
                result = PackageChecker.isRestrictionMet(this.clientInfo.getContext(), restriction);
            }
            if (!result) break;
        }
        return result;
    }

    /**
     * Deletes the stored campaign through the content provider, then starts the inactive-banner
     * sync. If the delete throws, the sync is not started and the error is dropped.
     */
    private void deleteCampaign(String campaignName)
    {
        String uriStr = String.format(Locale.US, YPLContentProvider.CAMPAIGNS_DELETE_ITEM_URI, this.packageName, campaignName);
        Uri campaignUri = Uri.parse(uriStr);
        try
        {
            this.clientInfo.getContext().getContentResolver().delete(campaignUri, null, null);
            PackageUtils.startBannerInactiveSync(this.clientInfo.getContext(), campaignName);
        }
        catch (Exception e)
        {
            return;
        }
    }

    /**
     * Inserts a row for the campaign holding 0 and the current time, then starts the new-campaigns
     * sync with the same values. An exception skips the sync and is ignored.
     */
    private void recordCampaignShown(Campaign target)
    {
        long timeShown = System.currentTimeMillis();
        ContentValues values = CampaignStore.buildValues(target.getName(), 0, timeShown);
        String uriStr = String.format(Locale.US, YPLContentProvider.CAMPAIGNS_NEW_ITEM_URI, this.packageName);
        Uri campaignUri = Uri.parse(uriStr);
        try
        {
            this.clientInfo.getContext().getContentResolver().insert(campaignUri, values);
            PackageUtils.startNewCampaignsSync(this.clientInfo.getContext(), values);
        }
        catch (Exception e)
        {
            return;
        }
    }

    public Banner getBanner()
    {
        return this.banner;
    }

    /**
     * Runs on this loader thread, not the main thread, so the listener has to guard its own state.
     */
    private void notifyFinished(boolean success)
    {
        this.listener.onFinished(this, success);
    }

    public String getDestinationPackage()
    {
        return this.clientInfo.getPackageName();
    }

}
