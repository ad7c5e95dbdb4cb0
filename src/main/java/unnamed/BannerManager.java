/*
 * Keeps at most one BannerLoaderThread running and forwards its finished banner to a
 * ResultReceiver. start and stop swap the current loader under one lock. onFinished, called back
 * on the loader's thread, takes the same lock before sending a bundle with the banner and its
 * destination package.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.yandex.promolib.campaign.Banner;

public class BannerManager implements ResultCallback3
{
    private static final String logTag = BannerManager.class.getSimpleName();

    private BannerLoaderThread loader;
    private final Context context;
    private final Object lock = new Object();

    private ResultReceiver resultReceiver = null;

    public BannerManager(Context ctx)
    {
        this.context = ctx;
        this.loader = null;
    }

    /**
     * The cancelled loader still calls onFinished later, but nothing is sent because it reports
     * itself cancelled.
     */
    public void stop()
    {
        synchronized (this.lock)
        {
            if (loader != null) this.loader.cancel();
            this.loader = null;
        }
    }

    public void start(PromoSession session)
    {
        synchronized (this.lock)
        {
            if (this.loader == null)
            {
                this.loader = new BannerLoaderThread(session, this);
                this.loader.start();
            }
            else
            {
                // A running loader is kept when the new session asks for the same maximum
                // exposures; otherwise it is cancelled and replaced.
                if (this.loader.getClientInfo().getMaxExposures() != session.getMaxExposures())
                {
                    this.loader.cancel();
                    this.loader = new BannerLoaderThread(session, this);
                    this.loader.start();
                }
            }
        }
    }

    @Override
    public void onResult(Object obj) {}

    @Override
    public void onFinished(Object loaderObj, boolean success)
    {
        if (loaderObj instanceof BannerLoaderThread)
        {
            synchronized (this.lock)
            {
                BannerLoaderThread loader = (BannerLoaderThread) loaderObj;
                // A cancelled loader's banner is never sent, even if it reported success.
                if (success && !loader.isCancelled())
                {
                    Banner banner = loader.getBanner();
                    Bundle extra = new Bundle();
                    BannerBundles.saveBannerToBundle(banner, extra);
                    extra.putString("DST_PKG", (loader.getDestinationPackage()));
                    // With no receiver set, the finished banner is dropped.
                    if (this.resultReceiver != null)
                    {
                        this.resultReceiver.send(2/*Banner Ready*/, extra);
                    }
                }
                // Cleared only when the finishing loader is still the current one, so a newer
                // loader started after this one was cancelled is kept.
                if (this.loader == loader) this.loader = null;
            }
        }
        return;
    }

    public void setResultReceiver(ResultReceiver receiver)
    {
        this.resultReceiver = receiver;
    }
}
