/*
 * Positions views by x and y offsets; reset drops any per-view state an implementation keeps.
 */
package unnamed;

import android.view.View;

public interface ViewTranslator {

    public void setX(View view, float x);

    public void setY(View view, float y);

    public float getX(View view);

    public float getY(View view);

    public void reset();
}
