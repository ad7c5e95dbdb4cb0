package ru.yandex.core;

import android.app.Activity;

/**
 * Forwards each lifecycle step to CoreApplication after the framework call, so activities
 * extending it are tracked.
 */
public class BaseActivity extends Activity {
	
	@Override
	public void onPause() {
		super.onPause();
		CoreApplication.onActivityPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		CoreApplication.onActivityResume(this);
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
}
