/*
 * Content provider over one SQLite table of labels, matched only by the table-name path under an
 * authority read at creation. Each successful insert, and each update or delete that reaches the
 * database, starts a thread that copies the database into a bookmarks folder under the app files
 * directory. At creation a database found under a mount point taken from a system setting is moved
 * into that folder. If no local database exists but the folder holds a copy, an import thread
 * starts, and dbHelper stays null until copyReceiver hears success or failure. Meanwhile queries
 * return an empty cursor, updates and deletes return 0, and inserts are queued in pendingValues
 * and replayed once the helper exists.
 */
package ru.yandex.yandexmapt.labels;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.DbBackupThread;
import unnamed.DbImportThread;
import unnamed.LabelsContract;
import unnamed.LabelsDatabaseHelper;
import unnamed.MapUiUtils;

public class LabelsProvider extends ContentProvider {
    private static final String TAG = "LabelsProvider";

    /**
     * One file name is used for the local database, the folder copy and the mounted-storage path.
     */
    private static final String DATABASE_NAME = "labels.db";
    private static final int DATABASE_VERSION = 10;
    private static final String TABLE_NAME = "mylabels";
    /**
     * Identity map of the table's columns, filled by initUriMatcher and applied to every query.
     */
    private static HashMap<String, String> projectionMap;
    /**
     * Inserts received while dbHelper is null; created only on the import path in onCreate and
     * guarded by pendingLock.
     */
    List<ContentValues> pendingValues;
    /**
     * Null while an import runs; every operation checks it before touching the database.
     */
    LabelsDatabaseHelper dbHelper;
    private static final int URI_CODE_LABELS = 1;
    private static UriMatcher uriMatcher;
    /**
     * Empty until initUriMatcher runs in onCreate; static, so it is shared by all instances.
     */
    private static String authority = "";
    public static final String ACTION_COPY_SUCCESS = "ru.yandex.yandexmapt.labels.copy.success";
    public static final String ACTION_COPY_FAILURE = "ru.yandex.yandexmapt.labels.copy.failure";
    /**
     * Guards pendingValues; insert and copyReceiver both take it only after the provider's own
     * monitor.
     */
    Object pendingLock = new Object();

    public static String getAuthority() {
        return authority;
    }

    private static String getDatabaseDirectory(Context context) {
        // Ends with a slash so DATABASE_NAME can be appended directly, giving
        // files/bookmarks/labels.db.
        return context.getFilesDir().getAbsolutePath() + "/bookmarks/";
    }

    public synchronized int delete(Uri uri, String where, String[] whereArgs) {
        // Nothing is deleted while an import runs; 0 tells the caller that no rows changed.
        if (dbHelper == null)
            return 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case URI_CODE_LABELS:
                count = db.delete(TABLE_NAME, where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
             
                // Runs only after the row delete succeeds, so the folder copy reflects the new
                // state.
                backupDatabase();
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case URI_CODE_LABELS:
                // Directory MIME type, since the only matched URI names the whole table.
                return "vnd.android.cursor.dir/vnd.ru.yandex.labels." + TABLE_NAME;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    public synchronized Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values;
        long rowId;
        if (uriMatcher.match(uri) != URI_CODE_LABELS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (initialValues != null) {
            // Copying keeps the queued values apart from the caller's object, which may change
            // after this returns.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        // While the database is being copied, inserts are queued until the copy finishes
        if (dbHelper == null) {
            synchronized (pendingLock) {
                // Checked again under the lock, since copyReceiver may have set dbHelper
                // meanwhile; the null return tells the caller that no row URI exists yet.
                if (dbHelper == null) {
                    pendingValues.add(values);
                    return null;
                }
            }
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Passing date as the null-column hack lets an empty values set still insert a row, with
        // date null.
        rowId = db.insert(TABLE_NAME, "date", values);
        // SQLiteDatabase.insert returns -1 on failure, which skips this branch and ends in the
        // exception.
        if (rowId > 0) {
            // The row URI is LabelsContract.contentUri with the new id appended, so id 7 adds /7.
            Uri labelsUri = ContentUris.withAppendedId(LabelsContract.contentUri, rowId);
            getContext().getContentResolver().notifyChange(labelsUri, null);
            backupDatabase();
            return labelsUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }
 
    private static void startCopyThread(Context context, String localDbPath, String extDbDir,
            String extDbFile) {
            // backupDatabase is the only caller, passing the bare database name plus the bookmarks
            // folder and file name.
            Thread thread = new DbBackupThread(context, localDbPath, extDbDir, extDbFile);
            thread.start();
    }

    private static void startBackupThread(Context context, String extDbDir, String extDbFile) {
            // onCreate is the only caller; it passes the full path of the folder copy and the bare
            // database name.
            Thread thread = new DbImportThread(context, extDbDir, extDbFile);
            thread.start();
    }

    private void moveExternalDatabase(Context context) {
        String mountPoint = Settings.System.getString(context.getContentResolver(),
                "yandex_mapkit_shared_fs_mount_point");
        // The source is a fixed subpath under the mount point returned by the system setting.
        String extDbPath = String.format("%s/yandexmaps/data/bookmarks/", mountPoint) + DATABASE_NAME;
        String internalDbPath = getDatabaseDirectory(context);

        File fileSrc = new File(extDbPath);
        File dirInternal = new File(internalDbPath);
        if (fileSrc.exists()) {
            dirInternal.mkdirs();
            File fileDst = new File(internalDbPath + DATABASE_NAME);
            // An existing internal file is never overwritten; in that case the mounted copy is
            // left where it is.
            if (!fileDst.exists()) {
                // Rename is tried first; it fails across file systems, and then the bytes are
                // copied in 1024-byte chunks and the source deleted.
                boolean moved = fileSrc.renameTo(fileDst);
                if(!moved) {
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = new FileInputStream(fileSrc);
                        out = new FileOutputStream(fileDst);
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0){
                            out.write(buf, 0, len);
                        }
                        in.close();
                        out.close();
                        fileSrc.delete();
                    } catch (IOException e) {
                        // On a copy error the source is not deleted.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private BroadcastReceiver copyReceiver = new BroadcastReceiver() {
        @Override
         public void onReceive(Context context, Intent intent) {
            // Success and failure both end the wait: either way a helper is created over whatever
            // local database now exists.
            if (ACTION_COPY_SUCCESS.equals(intent.getAction())
                    || ACTION_COPY_FAILURE.equals(intent.getAction())) {

                dbHelper = new LabelsDatabaseHelper(getContext());

                // Provider monitor first, then pendingLock, the same order insert uses, so a
                // replay and a new insert cannot deadlock.
                synchronized (LabelsProvider.this) {
                    synchronized (pendingLock) {
                        for (ContentValues value : pendingValues) {
                            // dbHelper is already set, so each replayed insert writes straight to
                            // the database and starts its own backup thread.
                            insert(LabelsContract.contentUri, value);
                        }
                        pendingValues.clear();
                    }
                }

                // Removes both filter registrations at once, so a later broadcast does not build
                // another helper.
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this);

                // Only a successful import announces the update.
                if (ACTION_COPY_SUCCESS.equals(intent.getAction())) {
                    // send labels UPDATE event
                    LocalBroadcastManager.getInstance(getContext()).
                            sendBroadcast(new Intent("ru.yandex.yandexmapt.labels.update"));
                }
            }
        }
    };

    public synchronized boolean onCreate() {

        initUriMatcher();
        moveExternalDatabase(getContext());

        boolean copyingDatabase = true;
        try {
            // getDatabasePath points at the app's standard databases folder, not the bookmarks
            // folder used for copies.
            if (getContext().getDatabasePath(DATABASE_NAME).exists()) {
                copyingDatabase = false;
                Log.d(TAG, "local db exists");
            } else {
                Log.d(TAG, "local db doesn't exist");
                String extDbPath = LabelsProvider.getDatabaseDirectory(getContext()) + DATABASE_NAME;
                File file = new File(extDbPath);
                if (file.exists()) {
                    copyingDatabase = true;

                    pendingValues = new LinkedList<ContentValues>();

                    LocalBroadcastManager.getInstance(getContext()).
                            registerReceiver(copyReceiver, new IntentFilter(ACTION_COPY_SUCCESS));
                    LocalBroadcastManager.getInstance(getContext()).
                            registerReceiver(copyReceiver, new IntentFilter(ACTION_COPY_FAILURE));

                    // Helper creation waits until copyReceiver gets one of the two registered
                    // actions.
                    startBackupThread(getContext(), extDbPath, DATABASE_NAME);

                } else {
                    copyingDatabase = false;
                    Log.d(TAG, "external db doesn't exist");
                }
            }
        } catch (SQLiteException e) {
            copyingDatabase = false;
            Log.e(TAG, "error moving bookmarks db from external sdcard");
        }

        if (!copyingDatabase) {
            dbHelper = new LabelsDatabaseHelper(getContext());
        }

        // Returns false while an import runs, true otherwise.
        return (copyingDatabase ? false : true);
    }

    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        if (dbHelper == null) {
            // A cursor with no columns and no rows, so callers see an empty result during an
            // import.
            return new MatrixCursor(new String[0]);
        }

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        Cursor c;
        switch (uriMatcher.match(uri)) {
            case URI_CODE_LABELS:
                qb.setTables(TABLE_NAME);
                // The projection map limits requested columns to those listed in initUriMatcher; a
                // null projection selects all of them.
                qb.setProjectionMap(projectionMap);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        c = qb.query(dbHelper.getWritableDatabase(), projection, selection, selectionArgs, null,
                null, sortOrder);
        // Lets cursors on this URI refresh when a write notifies it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    public synchronized int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        if (dbHelper == null)
            return 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case URI_CODE_LABELS:
                count = db.update(TABLE_NAME, values, where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
			
                backupDatabase();
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }

    /**
     * Each write starts a new copy thread to files/bookmarks/labels.db, so a burst of writes
     * starts several threads.
     */
    private void backupDatabase() {
     
    		String extDirPath = getDatabaseDirectory(getContext());
    		startCopyThread(getContext(), DATABASE_NAME, extDirPath, DATABASE_NAME);
    }

	private void initUriMatcher() {
		 // The authority is looked up once per creation and stored statically, so getAuthority
		 // returns empty until then.
		 authority = MapUiUtils.getProviderAuthority(getContext(), LabelsProvider.class);
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, TABLE_NAME, URI_CODE_LABELS);
        
        projectionMap = new HashMap<String, String>();
        projectionMap.put("_id", "_id");
        projectionMap.put("label_name", "label_name");
        projectionMap.put("label_name_tolower", "label_name_tolower");
        projectionMap.put("lat", "lat");
        projectionMap.put("lon", "lon");
        projectionMap.put("geocode", "geocode");
        projectionMap.put("date", "date");
        projectionMap.put("oid", "oid");
        projectionMap.put("o_data", "o_data");
	}
}
