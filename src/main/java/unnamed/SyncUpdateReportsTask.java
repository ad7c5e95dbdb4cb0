/*
 * Sends the ContentValues in SYNC_DATA to each package other than SYNC_FROM_PKG that exposes the
 * reports synchronizing service. The target URI is formatted from REPORTS_DELETE_ITEM_URI and
 * receives an update call, not a delete.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yandex.promolib.contentprovider.YPLContentProvider;

import java.util.Locale;

public class SyncUpdateReportsTask extends ContextualTask {

	private static final String logTag = SyncUpdateReportsTask.class
			.getSimpleName();

	@Override
	public void execute2() {
		super.execute2();

		final ContentValues values = (ContentValues) arguments
				.getParcelable("SYNC_DATA");
		final String from = arguments
				.getString("SYNC_FROM_PKG");

		Intent intent = new Intent(
				"com.yandex.promolib.intent.action.YPLSynchronizingReportsService");

		for (ResolveInfo ri : context.getPackageManager().queryIntentServices(
				intent, 0)) {
			String dest = ri.serviceInfo.packageName;

			// A null SYNC_FROM_PKG never equals a package name, so then no package is skipped.
			if (dest.equals(from))
				continue;

			String uri = String.format(Locale.US,
					YPLContentProvider.REPORTS_DELETE_ITEM_URI, dest);
			try {
				context.getContentResolver().update(Uri.parse(uri), values,
						null, null);
			} catch (Exception e) {
				Logger.logError(logTag, "> Smth was wrong while interacting with some resolver");
			}
		}

	}
}
