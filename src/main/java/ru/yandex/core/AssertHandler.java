/*
 * Shows an assertion's condition, file and line, read from the launching intent's extras, in a
 * cancelable progress dialog, and closes the activity once the user cancels it.
 */
package ru.yandex.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public final class AssertHandler extends Activity implements
		DialogInterface.OnCancelListener {
	static final String FIELD_CONDITION = "condition";
	static final String FIELD_FILE = "file";
	static final String FIELD_LINE = "line";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The line shows as -1 when the extra is missing.
		ProgressDialog dialog = ProgressDialog.show(this, "Assert", getIntent().getStringExtra(FIELD_CONDITION) + "\n" + getIntent().getStringExtra(FIELD_FILE) + ":" + getIntent().getIntExtra(FIELD_LINE, -1), false, true, this);
		dialog.show();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.finish();
	}
}
