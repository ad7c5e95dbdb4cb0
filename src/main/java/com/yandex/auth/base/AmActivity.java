/*
 * Base activity that reads its config from the launching intent, sets up an ActivityHelper and
 * analytics, and inflates the subclass layout. It then gives themed tablet screens a background
 * image and theme mask, and locks themed phones to portrait. It also offers a fragment swap that
 * carries saved state across, and a static call that queues social sync.
 */
package com.yandex.auth.base;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes.Theme;
import com.yandex.auth.ConfigBuilder;
import com.yandex.auth.R;
import com.yandex.auth.analytics.AnalyticsInfo;
import com.yandex.auth.analytics.AnalyticsResultReceiver;
import com.yandex.auth.async.CommandExecutor;
import com.yandex.auth.sync.command.SocialSyncCommand;
import com.yandex.auth.sync.command.SyncCommand;
import com.yandex.auth.util.ActivityHelper;
import com.yandex.auth.util.AuthUtils;

import java.util.Arrays;
import java.util.List;

public abstract class AmActivity extends FragmentActivity implements ConfigProvider {
  public AmConfig config;
  public ActivityHelper helper;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    int maskResId = 0;
    super.onCreate(savedInstanceState);
    // The config is read first because the helper and the analytics update both take it.
    config = ConfigBuilder.configFromActivityIntent(this);
    helper = new ActivityHelper(this, config);
    helper.attach(this);

    AnalyticsInfo.getInstance().updateFromConfig(config);
    // The layout must be set before the findViewById below, or the background lookup finds
    // nothing.
    setContentView(getLayoutId());

    // themed background image with a mask matching the theme
    final View background = findViewById(R.id.am_background);
    final Drawable backgroundDrawable;
    // A drawable is fetched only for a themed tablet that has a config holder; every other case
    // leaves the image view untouched.
    if (helper.configHolder != null && helper.isThemed() && AuthUtils.isTablet(helper.activity)) {
      backgroundDrawable = helper.getBackgroundDrawable();
    } else {
      backgroundDrawable = null;
    }
    if (backgroundDrawable != null && background instanceof ImageView) {
      final ImageView backgroundImage = (ImageView) background;
      backgroundImage.setImageDrawable(backgroundDrawable);
      backgroundImage.setVisibility(View.VISIBLE);
      if (helper.configHolder != null) {
        final Theme theme = helper.configHolder.configData.getTheme();
        // A kit theme gets its mask only on a tablet, while a fe theme gets its mask with no size
        // check.
        if (AuthUtils.isTablet(helper.activity) && ActivityHelper.isKitTheme(theme)) {
          maskResId = R.drawable.ui_kit_bg_mask_kit;
        } else if (ActivityHelper.isFeTheme(theme)) {
          maskResId = R.drawable.ui_kit_bg_mask_fe;
        }
      }
      // Zero means no theme matched, so the view keeps its existing background.
      if (maskResId != 0) {
        backgroundImage.setBackgroundResource(maskResId);
      }
    }
    // Themed phones are locked to portrait; tablets keep their orientation setting unchanged.
    if (helper.isThemed() && !AuthUtils.isTablet(helper.activity)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  protected abstract int getLayoutId();

  @Override
  public final AmConfig getConfig() {
    return config;
  }

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsResultReceiver.sendOnResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    AnalyticsResultReceiver.sendOnPause();
  }

  /**
   * The new fragment's class name is its tag, so a fragment of that class already under the tag
   * hands its saved state to the new one and is removed. Nothing is added if the container is
   * missing from the layout. The caller must commit the transaction, and newFragment must not
   * already be added, because setInitialSavedState rejects active fragments.
   */
  public final void replaceFragment(
      final int containerId,
      final Fragment newFragment,
      final FragmentManager fragmentManager,
      final FragmentTransaction transaction) {
    final View container = findViewById(containerId);
    final String newFragmentTag = newFragment.getClass().getName();
    if (container != null) {
      final Fragment oldFragment = fragmentManager.findFragmentByTag(newFragmentTag);
      if (oldFragment != null) {
        newFragment.setInitialSavedState(
            fragmentManager.saveFragmentInstanceState(oldFragment));
        transaction.remove(oldFragment);
      }
      transaction.add(containerId, newFragment, newFragmentTag);
    }
  }

  /**
   * Submits a one-element command list holding a SocialSyncCommand to the shared CommandExecutor.
   */
  public static void initSyncCommands() {
    final List<SyncCommand> commands = Arrays.<SyncCommand>asList(new SocialSyncCommand());
    CommandExecutor.getInstance().submitCommands(commands);
  }
}
