/*
 * Hosts one KDView created by the subclass and forwards lifecycle changes to it and to
 * CoreApplication. Back, search and menu presses are turned into events sent for the view's proxy.
 * On resume it may start an update check, and onStopRequired lets the view close the activity. Two
 * menu flags pair a key-down with its key-up, so one menu event is sent per press.
 */
package ru.yandex.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;

import unnamed.UpdateChecker;

public abstract class KDActivity extends FragmentActivity {

	KDView window;
	/**
	 * isMenuKeyPressed marks a press still waiting for its key-up, and isMenuKeyReleased keeps
	 * repeated key-downs from restarting it. onSearchRequested clears the pressed flag, so a menu
	 * press that led to a search sends no menu event on release.
	 */
	private boolean isMenuKeyPressed = false;
	private boolean isMenuKeyReleased = true;

	protected abstract KDView createKDWindow(final Context context);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isMenuKeyPressed = false;
		isMenuKeyReleased = true;

		// requestWindowFeature above has to run before setContentView, so the window is created
		// only after it.
		window = createKDWindow(this);
		setContentView(window);
	}

    @Override
    public void onStart() {
        super.onStart();
        CoreApplication.onActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        CoreApplication.onActivityStop(this);
    }

	@Override
	public void onConfigurationChanged(final Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// The relayout is delayed 250 ms after the change. forceLayout comes before requestLayout
		// so the view is measured again even if its cached size looks unchanged.
		window.postDelayed(new Runnable() {
			@Override
			public void run() {
				window.forceLayout();
				window.requestLayout();
			}
		}, 250);
	}

	@Override
	protected void onDestroy() {
		// The view's native handles are released before the superclass teardown.
		window.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		CoreApplication.onActivityResume(this);
		window.onResume();

		final String betaHost = CoreApplication.getCoreApplicationParams().getAppBetaName();
		final String currentBranch = CoreApplication.getAppBuildIdBranch();
		// Update checks are skipped on master and release branches
		final boolean updateEnabled = betaHost != null && betaHost.length() > 0 && currentBranch != null
				&& currentBranch.length() > 0 && !currentBranch.contains("master")
				&& !currentBranch.contains("release");

		// parseInt throws NumberFormatException if the version isn't numeric. A value of 0 or
		// below disables the check even on an eligible branch.
		final int build = Integer.parseInt(CoreApplication.getAppBuildIdVer());

		if (updateEnabled && build > 0) {
			final UpdateChecker checker = new UpdateChecker(this, betaHost, CoreApplication.getAppBuildIdBranch(),
					build);
			checker.checkIfDue();
		}
	}

	@Override
	public void onPause() {
		// This mirrors onResume in reverse: the view is paused, then CoreApplication is told, and
		// super.onPause runs last.
		window.onPause();
		CoreApplication.onActivityPause(this);
		super.onPause();
	}

	@Override
	public void onLowMemory() {
		window.onMemoryWarning();
		super.onLowMemory();
	}

	/**
	 * Reached from KDView.onStopRequired. It reports a pause and destroys the view before
	 * finishing. The later onPause and onDestroy then find the view already paused with zero
	 * handles, so their calls into it do nothing.
	 */
	public void onStopRequired() {
		CoreApplication.onActivityPause(this);
		window.onDestroy();
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back is not passed to super, so the framework never finishes the activity on back. The
		// press is only reported as an event.
		CoreApplication.sendEvent(window.getViewProxy(), new int[]{56, 40961, 1});
	}

	@Override
	public boolean onSearchRequested() {
		isMenuKeyPressed = false;
		CoreApplication.sendEvent(window.getViewProxy(), new int[]{56, 40962, 1});
		return false;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		final boolean result;

		if (keyCode == KeyEvent.KEYCODE_MENU && isMenuKeyReleased) {
			isMenuKeyReleased = false;
			isMenuKeyPressed = true;
		}

		// Before API 5 the framework does not call onBackPressed, so the back key is routed to it
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK && CoreApplication.SDK_INT < 5) {
			onBackPressed();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		final boolean result;

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			isMenuKeyReleased = true;
			// Only a key-up that follows a recorded key-down sends the menu event, with haptic
			// feedback. Any other key-up goes to the framework.
			if (isMenuKeyPressed) {
				isMenuKeyPressed = false;
				window.performHapticFeedback(0);
				CoreApplication.sendEvent(window.getViewProxy(), new int[]{56, 40963, 1});
				result = true;
			} else {
				result = super.onKeyUp(keyCode, event);
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}
}
