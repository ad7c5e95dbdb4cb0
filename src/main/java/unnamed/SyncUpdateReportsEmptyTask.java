/*
 * Resolves the reports synchronizing service and, for each package found other than SYNC_FROM_PKG,
 * updates the URI formatted from REPORTS_MARK_READY_URI with empty values. Only SYNC_FROM_PKG is
 * read from the arguments.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yandex.promolib.contentprovider.YPLContentProvider;

import java.util.Locale;

/**
 * Sends an empty report update through the YPLContentProvider.REPORTS_MARK_READY_URI to every other package
 * exposing the reports sync service.
 */
public class SyncUpdateReportsEmptyTask extends ContextualTask {

	private static final String logTag = SyncUpdateReportsEmptyTask.class
			.getSimpleName();

	@Override
	public void execute2() {
		super.execute2();

		final String from = arguments
				.getString("SYNC_FROM_PKG");

		Intent intent = new Intent(
				"com.yandex.promolib.intent.action.YPLSynchronizingReportsService");

		for (ResolveInfo ri : context.getPackageManager().queryIntentServices(
				intent, 0)) {
			String dest = ri.serviceInfo.packageName;

			if (dest.equals(from))
				continue;

			// Unlike the campaign tasks, the URI takes only the destination package, with no item
			// id.
			String uri = String.format(Locale.US,
					YPLContentProvider.REPORTS_MARK_READY_URI, dest);
			try {
				// An error from one provider is logged without stopping the loop.
				context.getContentResolver().update(Uri.parse(uri),
						new ContentValues(), null, null);
			} catch (Exception e) {
				Logger.logError(logTag, "> Smth was wrong while interacting with some resolver");
			}
		}

	}
}
