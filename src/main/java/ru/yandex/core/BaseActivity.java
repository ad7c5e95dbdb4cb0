/*
 * Activity base class that passes each start, resume, pause and stop to the matching static hook
 * on CoreApplication, after the platform's own handling.
 */
package ru.yandex.core;

import android.app.Activity;

public class BaseActivity extends Activity {
	
	@Override
	protected void onPause() {
		super.onPause();
		CoreApplication.onActivityPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CoreApplication.onActivityResume(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		CoreApplication.onActivityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		CoreApplication.onActivityStop(this);
	}
}
