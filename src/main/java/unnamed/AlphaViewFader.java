/*
 * Passes alpha straight to the view's own alpha property, so fades are continuous and read back
 * exactly.
 */
package unnamed;

import android.view.View;

public class AlphaViewFader implements ViewFader {

    @Override
    public void setAlpha(View view, float a) {
        view.setAlpha(a);
    }

    @Override
    public float getAlpha(View view) {
        return view.getAlpha();
    }
}
