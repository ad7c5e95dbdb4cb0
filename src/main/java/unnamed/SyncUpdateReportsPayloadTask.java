/*
 * Sends the ContentValues in SYNC_DATA as an update to the REPORTS_UPDATE_ITEM_URI of each package
 * that exposes the reports synchronizing service, except SYNC_FROM_PKG.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yandex.promolib.contentprovider.YPLContentProvider;

import java.util.Locale;

public class SyncUpdateReportsPayloadTask extends ContextualTask {

	private static final String logTag = SyncUpdateReportsPayloadTask.class
			.getSimpleName();

	@Override
	public void execute2() {
		super.execute2();

		// getParcelable returns null when SYNC_DATA is missing, and that null is passed straight
		// to update.
		final ContentValues values = (ContentValues) arguments
				.getParcelable("SYNC_DATA");
		final String from = arguments.getString("SYNC_FROM_PKG");

		Intent intent = new Intent(
				"com.yandex.promolib.intent.action.YPLSynchronizingReportsService");

		for (ResolveInfo ri : context.getPackageManager().queryIntentServices(
				intent, 0)) {
			String dest = ri.serviceInfo.packageName;

			if (dest.equals(from))
				continue;

			String uri = String.format(Locale.US,
					YPLContentProvider.REPORTS_UPDATE_ITEM_URI, dest);
			try {
				// Every package gets the same values object; an exception is logged and the next
				// package is tried.
				context.getContentResolver().update(Uri.parse(uri), values,
						null, null);
			} catch (Exception e) {
				Logger.logError(logTag, "> Smth was wrong while interacting with some resolver");
			}
		}
	}
}
