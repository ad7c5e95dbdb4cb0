/*
 * Creates and upgrades the SQLite file holding the contact table, whose column names come from the
 * contract.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MegafonContactsDbHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;

    public MegafonContactsDbHelper(Context context) {
        super(context, "mcontacts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This reference is set only when onCreate runs, which happens on first creation or after
        // an upgrade, so close closes it only then.
        this.database = db;
        // Phone and nick are UNIQUE with REPLACE, so inserting a row that repeats either value
        // first deletes the old row; one insert can remove up to two rows. LONG columns get
        // NUMERIC affinity in SQLite, so fractional coordinates are stored as REAL.
        database.execSQL("CREATE TABLE " + "megafon_contacts"
            + " (" + MegafonContactsContract.COLUMN_ID + " INTEGER PRIMARY KEY,"
            + MegafonContactsContract.COLUMN_PHONE + " TEXT UNIQUE ON CONFLICT REPLACE,"
            + MegafonContactsContract.COLUMN_NICK + " TEXT UNIQUE ON CONFLICT REPLACE,"
            + MegafonContactsContract.COLUMN_NICK_LOWER + " TEXT,"
            + MegafonContactsContract.COLUMN_AUTHORIZED + " INTEGER,"
            + MegafonContactsContract.COLUMN_LAT + " LONG,"
            + MegafonContactsContract.COLUMN_LON + " LONG,"
            + MegafonContactsContract.COLUMN_RLAT + " LONG,"
            + MegafonContactsContract.COLUMN_RLON + " LONG,"
            + MegafonContactsContract.COLUMN_COORD_DATE + " TEXT,"
            + MegafonContactsContract.COLUMN_DATE + " LONG);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("MegafonContactsProvider", "Upgrading database from version " + oldVersion
            + " to " + newVersion + ", which will destroy all old data");
        // Drops and recreates the table, so every stored contact is lost on any version change.
        db.execSQL("DROP TABLE IF EXISTS " + "megafon_contacts");
        onCreate(db);
    }

    @Override
    public synchronized void close() {
        // Also closes the database kept from onCreate; any error from that is printed and
        // swallowed.
        super.close();
        try {
            if (database != null) {
                database.close();
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
