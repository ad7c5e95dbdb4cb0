/*
 * Redirects a Context's databases, files and caches into a named subdirectory of their usual
 * locations, and prefixes shared-preference names. Different prefixes and subdirectories therefore
 * keep stores made through separate wrappers apart. Each directory getter creates its subdirectory
 * on every call, and both openOrCreateDatabase overloads resolve their path through
 * getDatabasePath.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

class SubdirContextWrapper extends ContextWrapper {
	private final String namePrefix;
	private final String subdirectory;

	public SubdirContextWrapper(Context base, String namePrefix, String subdirectory) {
		super(base);
		this.namePrefix = namePrefix;
		this.subdirectory = subdirectory;
	}

	@Override
	public File getDatabasePath(String name) {
		// Appends the subdirectory to the parent of the base database path; for example, name
		// "a.db" with subdirectory "s" resolves to <databases>/s/a.db.
		File f = new File(super.getDatabasePath(name).getParentFile(), subdirectory);
		// Creating the folder here lets a database open without a missing-directory failure;
		// mkdirs returns false when the folder already exists, and that result is ignored.
		f.mkdirs();
		return new File(f, name);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		// The mode argument is not passed on; only the redirected path and the factory reach
		// SQLite.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
	}

	@TargetApi(11)
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name,
	                                           int mode, SQLiteDatabase.CursorFactory factory,
	                                           DatabaseErrorHandler errorHandler) {
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
	}

	@Override
	public File getFilesDir() {
		File f = new File(super.getFilesDir(), subdirectory);
		f.mkdirs();
		return f;
	}

	@TargetApi(8)
	@Override
	public File getExternalFilesDir(String type) {
		// The base getExternalFilesDir can return null when external storage is unavailable, and
		// new File(null, subdirectory) then names a relative path.
		File f = new File(super.getExternalFilesDir(type), subdirectory);
		f.mkdirs();
		return f;
	}

	@Override
	public File getCacheDir() {
		File f = new File(super.getCacheDir(), subdirectory);
		f.mkdirs();
		return f;
	}

	@TargetApi(8)
	@Override
	public File getExternalCacheDir() {
		File f = new File(super.getExternalCacheDir(), subdirectory);
		f.mkdirs();
		return f;
	}

	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		// Preferences are separated by name rather than by folder; for example, prefix "p" and
		// name "settings" give "p:settings".
		return super.getSharedPreferences(namePrefix + ":" + name, mode);
	}
}
