/*
 * Implements FragmentListener with empty callbacks, so shown and hidden events for any fragment
 * are ignored.
 */
package unnamed;

import android.app.Fragment;

class NoOpFragmentListener implements FragmentListener {

    @Override
    public void onFragmentShown(Fragment fragment, boolean firstCall) {
    }

    @Override
    public void onFragmentHidden(Fragment fragment, boolean firstCall) {
    }
}
