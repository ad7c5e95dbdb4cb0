/*
 * Creates and versions the SQLite database behind the route-history provider: a single table whose
 * columns come from RouteHistoryContract.
 */
package unnamed;

import static unnamed.RouteHistoryContract.COLUMN_DATE;
import static unnamed.RouteHistoryContract.COLUMN_GEOCODE_NAME;
import static unnamed.RouteHistoryContract.COLUMN_GEOCODE_SUBNAME;
import static unnamed.RouteHistoryContract.COLUMN_ID;
import static unnamed.RouteHistoryContract.COLUMN_LAT;
import static unnamed.RouteHistoryContract.COLUMN_LON;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class RouteHistoryDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "routehistory.db";
    /**
     * Raising this makes onUpgrade drop the table and rebuild it empty, so every saved entry is
     * lost.
     */
    private static final int DATABASE_VERSION = 4;
    private SQLiteDatabase database;

    /**
     * The LONG type gives lat, lon and date SQLite numeric affinity, so fractional coordinates are
     * still stored as REAL values.
     */
    private static final String CREATE_DB_HISTORY = "CREATE TABLE "
            + "routehistory (" + COLUMN_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_GEOCODE_NAME + " TEXT," + COLUMN_GEOCODE_SUBNAME
            + " TEXT," + COLUMN_LAT + " LONG," + COLUMN_LON + " LONG,"
            + COLUMN_DATE + " LONG);";

    public RouteHistoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase) {
        // Keeps this handle so close can close it as well. It stays null unless onCreate ran in
        // this instance, either on first creation or after an upgrade.
        database = sqliteDatabase;
        sqliteDatabase.execSQL(CREATE_DB_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
        Log.w("RouteHistoryProvider", "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        sqlitedatabase.execSQL("DROP TABLE IF EXISTS " + "routehistory");
        onCreate(sqlitedatabase);
    }

    @Override
    public synchronized void close() {
        // The stored handle is closed after the helper's own close, and any error from that step
        // is printed and swallowed.
        super.close();
        try {
            if (database != null) {
                database.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
