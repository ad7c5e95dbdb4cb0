/*
 * Loads a stored notice image in the background and puts it into an ImageView on the main thread,
 * holding the view only weakly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap>
{

    private final String imageSource;
    private final Context context;
    /**
     * Held weakly so a pending load does not keep a discarded view alive; if the view is gone, the
     * result is dropped.
     */
    private final WeakReference<ImageView> imageViewRef;

    public ImageLoadTask(String url, Context context, ImageView target)
    {
        this.imageSource = url;
        this.context = context;
        this.imageViewRef = new WeakReference<ImageView>(target);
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
        return BitmapLoader.loadNoticeImage(this.imageSource, this.context);
    }

    protected void showBitmap(Bitmap bitmap)
    {
        ImageView targetImageView = this.imageViewRef.get();
        // A null bitmap is still set and clears the view's image.
        if (targetImageView != null)
        {
            targetImageView.setImageBitmap(bitmap);
        }
    }
}
