/*
 * Copies all campaign and report rows from the provider of the SYNC_FROM_PKG package into the
 * provider of the package named by SYNC_DATA. execute2 acquires one ContentProviderClient for the
 * destination authority and runs syncCampaigns, then syncReports, with it before releasing it.
 * Each sync queries the source table through the ContentResolver and inserts the rows one by one.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.yandex.promolib.contentprovider.YPLContentProvider;

public class SyncProviderClientTask extends ContextualTask {

	private static final String logTag = SyncProviderClientTask.class
			.getSimpleName();

	@Override
	public void execute2() {
		super.execute2();

		final String id = arguments.getString("SYNC_DATA");
		final String from = arguments
				.getString("SYNC_FROM_PKG");

		final ContentResolver cResolver = context.getContentResolver();

		// Destination authority is "<SYNC_DATA package>." plus YPLContentProvider.AUTHORITY_SUFFIX.
		final String srcUri = ContentResolver.SCHEME_CONTENT + "://" + id
				+ "." + YPLContentProvider.AUTHORITY_SUFFIX;
		final Uri destUri = Uri.parse(srcUri);

		ContentProviderClient destClient = null;
		try {
			destClient = cResolver.acquireContentProviderClient(destUri);
		} catch (Exception e) {
			Logger.logError(logTag, "> Smth was wrong while interacting with some resolver");
		}
		// With no client, because the destination provider is absent or unreachable, nothing is
		// copied.
		if (destClient == null)
			return;
		else {
			// Both syncs catch Exception themselves, so release is reached even when a copy fails.
			syncCampaigns(from, srcUri, destClient);
			syncReports(from, srcUri, destClient);

			destClient.release();
		}

	}

	private void syncCampaigns(String from, String srcUri,
			ContentProviderClient destClient) {
		Cursor c = null;

		final String localSrcUri = ContentResolver.SCHEME_CONTENT
				+ "://" + from + "."
				+ YPLContentProvider.AUTHORITY_SUFFIX;

		final Uri localSrcCampaignUri = Uri.parse(localSrcUri
				+ "/campaignsinfo");
		final Uri destCampaignUri = Uri
				.parse(srcUri + "/campaignsinfo");

		try {
			c = context.getContentResolver().query(localSrcCampaignUri, null,
					null, null, null);
			// An exception on any row stops the copy there; rows already inserted stay in the
			// destination.
			while (c != null && c.moveToNext()) {
				destClient.insert(destCampaignUri, CampaignStore.valuesFromCursor(c));
			}
		} catch (Exception e) {
			return;
		} finally {
			CursorUtils.closeCursor(c);
		}
	}

	private void syncReports(String from, String srcUri,
			ContentProviderClient destClient) {
		Cursor c = null;

		final String localSrcUri = ContentResolver.SCHEME_CONTENT
				+ "://" + from + "."
				+ YPLContentProvider.AUTHORITY_SUFFIX;

		final Uri localSrcCampaignUri = Uri.parse(localSrcUri + "/reports");
		final Uri destCampaignUri = Uri.parse(srcUri + "/reports");

		try {
			c = context.getContentResolver().query(localSrcCampaignUri, null,
					null, null, null);
			while (c != null && c.moveToNext()) {
				// Reports are converted with ReportStore, campaigns with CampaignStore.
				destClient.insert(destCampaignUri, ReportStore.valuesFromCursor(c));
			}
		} catch (Exception e) {
			return;
		} finally {
			CursorUtils.closeCursor(c);
		}
	}

}
