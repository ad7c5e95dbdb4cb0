package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the play-services client library's fragment lifecycle delegate
 * (WalletFragmentDelegate implements it): only the members the unnamed/ files call.
 */
public interface LifecycleDelegate {
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onStart();

    void onDestroyView();

    void onDestroy();

    void onInflate(Activity activity, Bundle optionsBundle, Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onPause();

    void onStop();

    void onDetach();
}
