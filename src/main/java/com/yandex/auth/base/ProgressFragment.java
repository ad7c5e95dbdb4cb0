/*
 * Fragment base that finds a progress spinner in its host activity's layout, starts it rotating,
 * and shows or hides it while recording the request in progressVisible. The static helpers expand
 * or collapse any view by changing its layout height.
 */
package com.yandex.auth.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yandex.auth.AmConfig;
import com.yandex.auth.ReflectUtil;
import com.yandex.auth.R;
import com.yandex.auth.util.AccountHelper;

public class ProgressFragment extends Fragment implements ConfigProvider {
  public AmConfig config;
  private View progressView;
  public boolean progressVisible;

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    final Activity parent = getActivity();
    config = AccountHelper.getConfig(parent);
    if (parent != null) {
      // The spinner belongs to the activity layout, not this fragment's view, so fragments in one
      // activity share it.
      progressView = parent.findViewById(R.id.am_progress);
      if (progressView != null) {
        final View progressImage = progressView.findViewById(R.id.am_progress_view);
        final Animation rotateAnimation = AnimationUtils.loadAnimation(parent, R.anim.ui_kit_progress);
        // An infinite repeat keeps the spinner turning without restarting it on each show.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        progressImage.startAnimation(rotateAnimation);
      }
    }
  }

  @Override
  public final AmConfig getConfig() {
    return config;
  }

  public static void expandView(final View v) {
    final ViewGroup.LayoutParams lp = v.getLayoutParams();
    // Wrap-content height undoes collapseView's zero height; the view is then brought to the front
    // and its parent is asked to lay out again.
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    v.setLayoutParams(lp);
    v.bringToFront();
    ReflectUtil.requestParentLayout(v);
  }

  public static void collapseView(final View v) {
    final ViewGroup.LayoutParams lp = v.getLayoutParams();
    // Zero height hides the content but leaves visibility unchanged.
    lp.height = 0;
    v.setLayoutParams(lp);
  }

  public final void showProgress() {
    // The flag is set even when no spinner view was found, so it records what was requested.
    progressVisible = true;
    if (progressView != null) {
      progressView.setVisibility(View.VISIBLE);
    }
  }

  public final void hideProgress() {
    progressVisible = false;
    if (progressView != null) {
      progressView.setVisibility(View.GONE);
    }
  }
}
