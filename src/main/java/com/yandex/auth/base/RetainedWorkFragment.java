/*
 * Worker fragment that survives configuration changes, reports completion to its target fragment
 * through WorkCallback, and takes its config from that target.
 */
package com.yandex.auth.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.yandex.auth.AmConfig;
import com.yandex.auth.util.AccountHelper;

public abstract class RetainedWorkFragment extends Fragment implements ConfigProvider {
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Because the instance is retained, onDestroy, and with it onWorkCancelled, runs on real
    // removal and not on activity recreation.
    setRetainInstance(true);
  }

  public final void notifyTarget() {
    final Fragment targetFragment = getTargetFragment();
    // Does nothing when there is no target or the target is not a WorkCallback.
    if (targetFragment instanceof WorkCallback) {
      ((WorkCallback) targetFragment).onWorkDone();
    }
  }

  @Override
  public final AmConfig getConfig() {
    return AccountHelper.getConfig(getTargetFragment());
  }

  public abstract void onWorkCancelled();

  @Override
  public void onDestroy() {
    super.onDestroy();
    onWorkCancelled();
  }
}
