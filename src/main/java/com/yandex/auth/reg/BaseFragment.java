/*
 * Base for the helper fragments that RegistrationFragment.findOrAddFragment creates and targets.
 * Each keeps its instance across configuration changes, loads registration preferences only when
 * loadPreferences is called, and reads its config through its target RegistrationFragment.
 */
package com.yandex.auth.reg;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.base.ProgressFragment;

public class BaseFragment extends Fragment {

    protected SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public final void loadPreferences() {
        preferences = ReflectUtil.getRegistrationPreferences();
    }

    protected static void cancelTask(AsyncTask<?, ?, ?> task) {
        if (task != null) {
            task.cancel(true);
        }
    }

    public void onTargetReady() {
    }

    protected final AmConfig getParentConfig() {
        // The target must be a RegistrationFragment or the cast throws; before findOrAddFragment
        // sets it, or after clearTargetFragment, this returns null.
        ProgressFragment targetFragment = (RegistrationFragment) getTargetFragment();
        return targetFragment != null ? targetFragment.config : null;
    }
}
