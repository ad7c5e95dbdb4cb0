/*
 * Sets and reads how opaque a view appears, on the view alpha scale from 0 to 1.
 */
package unnamed;

import android.view.View;

public interface ViewFader {

    void setAlpha(View view, float a);

    float getAlpha(View view);

}
