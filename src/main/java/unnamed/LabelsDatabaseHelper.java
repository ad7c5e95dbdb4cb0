/*
 * Creates and upgrades the SQLite schema behind labels.db, now at version 10, which holds a single
 * mylabels table whose column names come from LabelsContract.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LabelsDatabaseHelper extends SQLiteOpenHelper {
    public LabelsDatabaseHelper(Context context) {
        super(context, "labels.db", null, 10);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("LabelsProvider", "onCreate: " + db);
        // SQLite gives the declared LONG type numeric affinity, so lat, lon and date hold numbers.
        db.execSQL("CREATE TABLE mylabels ("
            + LabelsContract.idColumn + " INTEGER PRIMARY KEY,"
            + LabelsContract.nameColumn + " TEXT,"
            + LabelsContract.nameLowerColumn + " TEXT,"
            + LabelsContract.latColumn + " LONG,"
            + LabelsContract.lonColumn + " LONG,"
            + LabelsContract.geocodeColumn + " TEXT,"
            + LabelsContract.dateColumn + " LONG,"
            + LabelsContract.oidColumn + " TEXT,"
            + LabelsContract.dataColumn + " BLOB"
            + ");");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step runs only when the old version is below its threshold and catches its own
        // SQLiteException, so a failed step is logged and the later steps still run. Versions 6
        // through 9 need no change.
        Log.w("LabelsProvider", "Upgrading database from version " + oldVersion + " to " + newVersion);
        // Starting from version 2, all three steps run; from 4 or 5, only this one runs; from 3,
        // this step and the oid column step run.
        if (oldVersion <= 5) {
            try {
                db.execSQL("ALTER TABLE mylabels ADD COLUMN " + LabelsContract.dataColumn + " BLOB");
            } catch (SQLiteException e) {
                Log.e("LabelsProvider", "Upgrade fail...", e);
            }
        }
        if (oldVersion < 4) {
            try {
                db.execSQL("ALTER TABLE mylabels ADD COLUMN " + LabelsContract.oidColumn + " TEXT");
            } catch (SQLiteException e) {
                Log.e("LabelsProvider", "Upgrade fail...", e);
            }
        }
        if (oldVersion < 3) {
            try {
                // Sets the geocode of every existing row to an empty string.
                db.execSQL("UPDATE mylabels SET " + LabelsContract.geocodeColumn + "=''");
            } catch (SQLiteException e) {
                Log.e("LabelsProvider", "Upgrade fail...", e);
            }
        }
    }
}
