/*
 * Keeps one process-wide SQLite helper for an accounts table and hands out cached readable and
 * writable database handles. getInstance must run first: until it has, the static getReadableDb
 * and getWritableDb return null. Each handle is opened on its first request, has locking turned
 * off, and is then reused for every later call.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountsDbHelper extends SQLiteOpenHelper {

    /**
     * Set once by getInstance and read by the static handle getters; nothing here clears it.
     */
    private static AccountsDbHelper instance = null;

    public static final String DB_NAME = "accounts.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_ACCOUNTS = "accounts";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_LOGIN = "login";
    public static final String COLUMN_OAUTH_TOKEN = "oauth_token";
    public static final String COLUMN_LAST_LOGGED_IN = "last_time_logged_in";

    private SQLiteDatabase readableDb;
    private SQLiteDatabase writableDb;

    public static synchronized AccountsDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccountsDbHelper(context);
        }
        return instance;
    }

    private AccountsDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A login is UNIQUE with ON CONFLICT REPLACE, so inserting a row whose login already
        // exists deletes the old row and adds the new one. last_time_logged_in is 0 when an insert
        // does not give it.
        String query = "CREATE TABLE " + TABLE_ACCOUNTS
                + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_LOGIN + " TEXT UNIQUE ON CONFLICT REPLACE,"
                + COLUMN_OAUTH_TOKEN + " TEXT,"
                + COLUMN_LAST_LOGGED_IN + " INTEGER DEFAULT 0"
                + ");";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static SQLiteDatabase getReadableDb() {
        if (instance == null) return null;
        // The handle is opened once and cached in the instance, so every caller shares the same
        // object.
        if (instance.readableDb == null) {
            instance.readableDb = instance.getReadableDatabase();
            instance.readableDb.setLockingEnabled(false);
        }
        return instance.readableDb;
    }

    public static SQLiteDatabase getWritableDb() {
        if (instance == null) return null;
        if (instance.writableDb == null) {
            instance.writableDb = instance.getWritableDatabase();
            instance.writableDb.setLockingEnabled(false);
        }
        return instance.writableDb;
    }
}
