/*
 * SQLite helper for the contacts database file: it creates the single mts_contacts table at
 * version 1 and rebuilds it from scratch on any upgrade. The table name must match the last path
 * segment of MtsContactsContract.CONTENT_URI, and the column names come from that contract. The
 * database handed to onCreate is kept so that close can close it as well.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ContactsDatabaseHelper extends SQLiteOpenHelper {
    protected static final String DATABASE_NAME = "mtscontacts.db";
    protected static final int DATABASE_VERSION = 1;
    private SQLiteDatabase database;

    public ContactsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates the contacts table.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.w("MtsContactsProvider", "CREATE TABLE " + "mts_contacts");

        // Set only when the table is created, so on an instance where onCreate did not run, this
        // stays null and close skips it.
        this.database = database;

        // Create main tables
        final String mtsTableSql =
            "CREATE TABLE " + "mts_contacts" + " (" + MtsContactsContract.ID_COLUMN
                + " INTEGER PRIMARY KEY," +
                /* MTS contact id */
                MtsContactsContract.MTS_CONTACT_ID + " TEXT," +
                /* Phone number */
                MtsContactsContract.PHONE + " TEXT UNIQUE ON CONFLICT REPLACE," +
                /* Nick */
                MtsContactsContract.NICK + " TEXT UNIQUE ON CONFLICT REPLACE," +
                /* Nick lower case */
                MtsContactsContract.NICK_LOWER + " TEXT," +
                /* Color */
                MtsContactsContract.COLOR + " INTEGER," +
                /* Authorized */
                MtsContactsContract.AUTHORIZED + " INTEGER," +
                /* Prices */
                MtsContactsContract.PRICE + " TEXT," +
                /* Remainders */
                MtsContactsContract.REMAINDER + " INTEGER," +
                /* Latitude */
                MtsContactsContract.LAT + " LONG," +
                /* Longitude */
                MtsContactsContract.LON + " LONG," +
                /* Latitude */
                MtsContactsContract.RLAT + " LONG," +
                /* Longitude */
                MtsContactsContract.RLON + " LONG," +
                /* Coordinate date */
                MtsContactsContract.COORD_DATE + " TEXT," +
                /* Description */
                MtsContactsContract.DESCRIPTION + " TEXT," +
                /* Date */
                MtsContactsContract.DATE + " LONG"
                + ");";

        // Phone and nick are each UNIQUE with ON CONFLICT REPLACE, so writing a phone or nick that
        // is already present deletes the old row and keeps the new one instead of failing.
        database.execSQL(mtsTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(
            "MtsContactsProvider",
            "Upgrading MTS database from version "
                + oldVersion
                + " to "
                + newVersion
                + ", which will destroy all old data");

        // An upgrade keeps no data: the table is dropped and recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + "mts_contacts");
        onCreate(db);
    }

    @Override
    public synchronized void close() {
        super.close();
        // Errors while closing the kept database are printed, not thrown, so close does not fail
        // at this step.
        try {
            if (database != null) {
                database.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
