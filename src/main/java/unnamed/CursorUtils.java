/*
 * Opens the campaign and report stores, reads one integer from a content provider query, closes
 * cursors and checks whether a database file exists. When open fails with SQLException, the two
 * store factories return null instead of a store that failed to open.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.yandex.promolib.contentprovider.YPLContentProvider;

import java.io.File;
import android.database.SQLException;
import java.util.Locale;

public final class CursorUtils {

	private static final String TAG = CursorUtils.class.getSimpleName();

	private CursorUtils() {
	}

	public static final CampaignStore createCampaignDb(final Context context) {

		CampaignStore db = null;
		try {
			db = new CampaignStore(context);
			db.open();
		} catch (final SQLException e) {
			// Callers must treat null as "database unavailable".
			db = null;
		}

		return db;
	}

	public static final ReportStore createCacheDb(final Context context) {

		ReportStore db = null;

		try {
			db = new ReportStore(context);
			db.open();
		} catch (final SQLException e) {
			db = null;
		}

		return db;
	}

	public static final int getCampaignsDirSize(final Context context, final String uuid) {
		Cursor cursor = null;

		try {
			// The provider URI template takes the uuid as its only format argument; Locale.US
			// keeps the formatting independent of the device locale.
			final String uri = String.format(Locale.US, YPLContentProvider.CAMPAIGNS_SIZE_URI, uuid);
			cursor = context.getContentResolver().query(Uri.parse(uri), null, null, null, null);
			// Only the first row is read. An empty result or any exception falls through to 0, and
			// the finally block closes the cursor on every path.
			if (cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex("campaigns_dir_size"));
			}
		} catch (final Exception e) {
			/* NOP */
		} finally {
			closeCursor(cursor);
		}

		return 0;
	}

	public static final void closeCursor(final Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	public static final boolean databaseExists(final Context context, final String dbName) {

		// Only checks for a file at the path the platform assigns to dbName; the database is not
		// opened.
		final File dbFile = context.getDatabasePath(dbName);
		return dbFile.exists();
	}
}
