/*
 * Callbacks for resume, for pause, and for a view being attached.
 */
package unnamed;

import android.view.View;

public interface ViewLifecycleListener {
    void onResume();
    void onPause();
    void onViewAttached(View view);
}
