/*
 * Keeps one process-wide SQLite helper for a single table of device id strings and hands out
 * cached readable and writable handles. getInstance must be called first; until then the static
 * getters return null. Each handle is opened once, has locking turned off, and is reused
 * afterwards.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DeviceIdDbHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by the synchronized getInstance. Every later caller gets the same object,
     * whatever context it passes.
     */
    private static DeviceIdDbHelper instance = null;

    public static final String DB_NAME = "device_id.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_DEVICE_ID = "device_id";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DEVICE_ID = "device_id";

    private SQLiteDatabase readableDb;
    private SQLiteDatabase writableDb;

    public static synchronized DeviceIdDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdDbHelper(context);
        }
        return instance;
    }

    private DeviceIdDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The device id column is UNIQUE with no conflict clause, so inserting an id that is
        // already stored fails instead of replacing the row.
        String query = "CREATE TABLE " + TABLE_DEVICE_ID
                + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_DEVICE_ID + " TEXT UNIQUE"
                + ");";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static SQLiteDatabase getReadableDb() {
        if (instance == null) return null;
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
