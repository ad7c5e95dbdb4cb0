/*
 * Inserts every ContentValues in the SYNC_DATA list into the campaigns provider of each package
 * that exposes the ads synchronizing service, except the SYNC_FROM_PKG package.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yandex.promolib.contentprovider.YPLContentProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SyncInsertBatchTask extends ContextualTask {

	private static final String logTag = SyncInsertBatchTask.class
			.getSimpleName();

	@Override
	public void execute2() {
		super.execute2();

		final ArrayList<ContentValues> values = arguments
				.getParcelableArrayList("SYNC_DATA");
		final String from = arguments
				.getString("SYNC_FROM_PKG");

		Intent intent = new Intent(
				"com.yandex.promolib.intent.action.YPLSynchronizingAdsService");

		final PackageManager pMan = context.getPackageManager();

		// The service list is resolved once and reused for every row, so N rows and M packages
		// give up to N×M inserts.
		final List<ResolveInfo> info = pMan.queryIntentServices(intent,
				0);

		// A missing SYNC_DATA list makes values null, and this loop then throws
		// NullPointerException.
		for (ContentValues cv : values) {
			for (ResolveInfo ri : info) {
				String dest = ri.serviceInfo.packageName;
				if (dest.equals(from))
					continue;

				String uri = String.format(Locale.US,
						YPLContentProvider.CAMPAIGNS_NEW_ITEM_URI, dest);
				try {
					context.getContentResolver().insert(Uri.parse(uri), cv);
				} catch (Exception e) {
					Logger.logError(logTag, "> Smth was wrong while interacting with some resolver");
				}
			}
		}

	}

}
