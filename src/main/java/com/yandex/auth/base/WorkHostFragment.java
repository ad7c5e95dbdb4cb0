/*
 * Progress fragment that gets or creates its retained worker through TargetFragmentProvider,
 * passing itself and the worker class, and turns the worker's completion signal into
 * onWorkFinished.
 */
package com.yandex.auth.base;

import android.os.Bundle;

import com.yandex.auth.util.TargetFragmentProvider;

public abstract class WorkHostFragment<WorkFragment extends RetainedWorkFragment>
    extends ProgressFragment implements WorkCallback {
  public WorkFragment workFragment;

  @Override
  public final void onWorkDone() {
    onWorkFinished();
  }

  protected abstract void onWorkFinished();

  protected abstract Class<WorkFragment> getWorkFragmentClass();

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    workFragment =
        new TargetFragmentProvider<WorkFragment>(getFragmentManager(), this, getWorkFragmentClass())
            .getOrCreateFragment();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (workFragment != null) {
      // Clearing the target stops a retained worker from calling back into, or reading config
      // from, this detached host.
      workFragment.setTargetFragment(null, 0);
    }
  }
}
