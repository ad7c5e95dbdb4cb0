/*
 * Supplies the bitmap for a banner view off the main thread and hands it back to that view.
 * doInBackground reuses a bitmap the view already holds, or else loads the stored image file named
 * by the banner info. onPostExecute then sets the result on the view and calls announce.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.yandex.promolib.YPLBannerView;

public class BannerBitmapTask extends AsyncTask<Void, Void, Bitmap>
{

    private static final String logTag = BannerBitmapTask.class.getSimpleName();

    private final String bannerId;
    private final Context context;
    private YPLBannerView bannerView;

    public BannerBitmapTask(Context ctx, YPLBannerView bannerInfo)
    {
        this.bannerId = bannerInfo.getBannerInfo().getImageFile();
        this.context = ctx;
        this.bannerView = bannerInfo;
    }

    @Override
    protected Bitmap doInBackground(Void... params)
    {
        return this.loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap)
    {
        this.showBitmap(bitmap);
    }

    protected Bitmap loadBitmap(Void... params)
    {
        // No stored image file means no bitmap; onPostExecute still passes null to the view and
        // announces it.
        if (StringListUtils.isEmpty(this.bannerId)) return null;

        Bitmap rawBitmap;
        if (this.bannerView.getBannerBitmap() != null) {
            rawBitmap = this.bannerView.getBannerBitmap();
        } else {
            rawBitmap = BitmapLoader.loadNoticeImage(bannerId, context);
        }
        return rawBitmap;
    }

    protected void showBitmap(Bitmap bitmap)
    {
        this.bannerView.setBannerBitmap(bitmap);
        this.bannerView.announce();
    }
}
