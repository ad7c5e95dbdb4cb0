/*
 * Builds the intent for the promolib SYNC action, adding flag 32 only when
 * BannerBundles.isSdkAbove(11) returns true.
 */
package unnamed;

import android.content.Intent;

public class SyncIntentFactory
{


    private SyncIntentFactory() {}

    public static final Intent createSyncIntent()
    {
        Intent intent = new Intent("com.yandex.promolib.intent.action.SYNC");
        if (BannerBundles.isSdkAbove(11))
        {
            intent.addFlags(32);
        }
        return intent;
    }
}
