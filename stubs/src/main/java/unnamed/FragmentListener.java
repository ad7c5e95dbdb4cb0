package unnamed;

import android.app.Fragment;

/**
 * Stand-in for the outside library's fragment listener that unnamed/NoOpFragmentListener
 * implements: told when a fragment is shown or hidden.
 */
public interface FragmentListener {
    void onFragmentShown(Fragment fragment, boolean firstCall);

    void onFragmentHidden(Fragment fragment, boolean firstCall);
}
