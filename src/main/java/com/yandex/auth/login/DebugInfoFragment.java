/*
 * Shows a debug logo. A SecretClickListener on the activity's logo view leads to onClick, which
 * opens a dialog with build and configuration details. The dialog's Copy button is handled by
 * ClipboardCopyListener, which calls buildDebugInfo again, and its Close button by
 * DismissDialogListener.
 */
package com.yandex.auth.login;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.auth.R;
import com.yandex.auth.account.AmSdk;
import com.yandex.auth.base.ProgressFragment;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.SecretClickListener;

public class DebugInfoFragment extends ProgressFragment implements View.OnClickListener {

	private static final String logTag = AuthUtils.getLogTag(DebugInfoFragment.class);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.am_debug_logo, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final SecretClickListener listener = new SecretClickListener(this);

		// The logo is looked up in the whole activity, not in this fragment's view. If no logo is
		// found, no listener is attached.
		View logo = getActivity().findViewById(R.id.am_logo);
		if (logo != null) {
			logo.setOnClickListener(listener);
		}
	}

	@Override
	public void onClick(View view) {
		String debugInfo = buildDebugInfo();

		FragmentActivity activity = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(debugInfo);
		builder.setPositiveButton("Copy", new ClipboardCopyListener(this, activity));
		builder.setNegativeButton("Close", new DismissDialogListener());
		AlertDialog dialog = builder.show();
		// Touching outside the dialog does not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Returns four lines separated by the platform line separator: "Debug application" or "Release
	 * application", the package name, the installed version name in the form
	 * versionName/2.60(1694), and the OAuth host from the config.
	 */
	final String buildDebugInfo() {
		return String.format("%s application%n%s%n%s/%s(%s)%n%s", AmSdk.isDebug() ? "Debug" : "Release",
				getActivity().getPackageName(), getSelfPackageInfo().versionName, "2.60", "1694",
				config.configData.mOauthHost);
	}

	/**
	 * Reads this app's own PackageInfo with no flags. If the package manager cannot find the
	 * package, it logs a warning and returns null.
	 */
	private PackageInfo getSelfPackageInfo() {
		PackageInfo packageInfo = null;
		try {
			PackageManager packageManager = getActivity().getPackageManager();
			String packageName = getActivity().getPackageName();
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(logTag, "Can't find self package", e);
		}

		return packageInfo;
	}

}
