/*
 * Approximates alpha for views that can only be shown or hidden: any alpha above one half makes
 * the view visible and plays the show animation, and anything else makes it invisible and plays
 * the hide animation.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

public class AnimationViewFader implements ViewFader {
    private Animation shownAnimation;
    private Animation hiddenAnimation;

    private final float threshold = 0.5f;

    public AnimationViewFader(Animation shownAnimation, Animation hiddenAnimation) {
        this.shownAnimation = shownAnimation;
        this.hiddenAnimation = hiddenAnimation;
    }

    @Override
    public void setAlpha(View view, float a) {
        // Animations start only when visibility actually changes, so calls with 0.8 and then 0.9
        // don't restart the show animation.
        if (a > threshold) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                view.startAnimation(shownAnimation);
            }
        }
        else {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.INVISIBLE);
                view.startAnimation(hiddenAnimation);
            }
        }
    }

    @Override
    public float getAlpha(View view) {
        // Reports only 1 or 0, so an alpha of 0.7 set earlier reads back as 1.
        return view.getVisibility() == View.VISIBLE ? 1f : 0f;
    }
}
