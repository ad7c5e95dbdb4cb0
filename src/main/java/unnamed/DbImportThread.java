/*
 * Copies a database file from any path over the app's own database of the given name. It then
 * announces success or failure with a local broadcast carrying a fixed action string.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.File;

public class DbImportThread extends DbCopyThread {
	
	private String dbName;
    private Context context;
	
	public DbImportThread(Context context, String dbFilePath, String dbName) {
		this.dbName = dbName;
		sourceFile = new File(dbFilePath);
        this.context = context;
	}
	
	@Override
	protected boolean prepare() {
		// Opening the database first ensures it exists, so getDatabasePath names a real file that
		// the copy overwrites.
		context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		targetFile = context.getDatabasePath(dbName);
		return super.prepare();
	}
	
	@Override
	protected void onSuccess() {
		Log.d("LabelsProvider", "onSuccess");
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ru.yandex.yandexmapt.labels.copy.success"));
        // The context is released once the result has been broadcast; both callbacks need it for
        // LocalBroadcastManager.
        context = null;
	}
	
	@Override
	protected void onFailure() {
		Log.d("LabelsProvider", "onFailure");
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ru.yandex.yandexmapt.labels.copy.failure"));
        context = null;
	}
	
}
