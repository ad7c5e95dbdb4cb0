/*
 * Deletes one campaign, identified by SYNC_DATA, from the content provider of each package that
 * exposes the ads synchronizing service. The package named in SYNC_FROM_PKG is skipped.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yandex.promolib.contentprovider.YPLContentProvider;

import java.util.Locale;

public class SyncDeleteCampaignsTask extends ContextualTask {

	private static final String logTag = SyncDeleteCampaignsTask.class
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

			// A null SYNC_FROM_PKG never matches, so then every resolved package is targeted.
			if (dest.equals(from))
				continue;

			String uri = String.format(Locale.US,
					YPLContentProvider.CAMPAIGNS_DELETE_ITEM_URI, dest, id);
			// A failure for one package is logged, and the loop moves on to the others.
			try {
				context.getContentResolver().delete(Uri.parse(uri), null, null);
			} catch (Exception e) {
				Logger.logError(logTag, "> Smth was wrong while interacting with some resolver");
			}
		}
	}

}
