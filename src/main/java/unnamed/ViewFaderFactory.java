/*
 * Builds one shared AnimationViewFader from the zoom_in and zoom_out animations on the first call;
 * later calls return that instance, and their context is not used.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ViewFaderFactory {

    private static ViewFader fader;

    public static ViewFader getFader(Context context) {
        if (fader == null) {
            Animation inAlphaAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
            Animation outAlphaAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
            fader = new AnimationViewFader(inAlphaAnim, outAlphaAnim);
        }
        return fader;
    }
}
