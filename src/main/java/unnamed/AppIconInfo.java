/*
 * Builds a record of an app icon's label, drawable resource id and pixel size. It reads the size
 * from the bitmap's bounds alone, so the image pixels are never decoded.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

public class AppIconInfo {

    public final String label;
    public final int resourceId;
    public final int width;
    public final int height;

    public AppIconInfo(String label, int resourceId, int width, int height) {
        this.label = label;
        this.resourceId = resourceId;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns null when label is null or when any step throws. Failures are logged, not
     * propagated, so callers must check for null.
     */
    public static AppIconInfo loadAppIcon(Context context, String label) {
        AppIconInfo appIconInfo = null;

        if (label != null) {
            try {
                int resourceId = AppUtils.getAppIconResourceId(context);
                FabricLogger.getLogger().d("Fabric", "App icon resource ID is " + resourceId);

                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight
                // and allocates no bitmap, so its return value is ignored.
                bitmapOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(context.getResources(), resourceId, bitmapOptions);

                appIconInfo = new AppIconInfo(label, resourceId, bitmapOptions.outWidth, bitmapOptions.outHeight);

            } catch (Exception e) {
                FabricLogger.getLogger().e("Fabric", "Failed to load icon", e);
            }
        }

        return appIconInfo;
    }

}
