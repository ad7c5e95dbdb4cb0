/*
 * For each package other than SYNC_FROM_PKG that exposes the ads synchronizing service, formats
 * CAMPAIGNS_EXPOSURE_URI with that package and the SYNC_DATA id, then issues an update on it with
 * empty ContentValues.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yandex.promolib.contentprovider.YPLContentProvider;

import java.util.Locale;

public class SyncUpdateCampaignsTask extends ContextualTask {

	private static final String logTag = SyncUpdateCampaignsTask.class
			.getSimpleName();

	@Override
	public void execute2() {
		super.execute2();

		final String id = arguments.getString("SYNC_DATA");
		final String from = arguments
				.getString("SYNC_FROM_PKG");

		Intent intent = new Intent(
				"com.yandex.promolib.intent.action.YPLSynchronizingAdsService");

		for (ResolveInfo ri : context.getPackageManager().queryIntentServices(
				intent, 0)) {
			String dest = ri.serviceInfo.packageName;

			if (dest.equals(from))
				continue;

			String uri = String.format(Locale.US,
					YPLContentProvider.CAMPAIGNS_EXPOSURE_URI, dest, id);
			try {
				// No column values are sent, so the URI alone carries the change; a failing
				// package is logged and skipped.
				context.getContentResolver().update(Uri.parse(uri),
						new ContentValues(), null, null);
			} catch (Exception e) {
				Logger.logError(logTag, "> Smth was wrong while interacting with some resolver");
			}
		}
	}
}
