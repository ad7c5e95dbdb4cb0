/*
 * Creates and versions the SQLite file that holds the mood table of integer id and text name. An
 * upgrade drops and recreates the table, so stored moods are lost whenever the version rises.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MoodDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "wcommunity.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_WIDGETS = "mood";

    /**
     * Set only in onCreate, so it holds a connection only when this helper instance created the
     * database file; otherwise it stays null.
     */
    private SQLiteDatabase db;

    public MoodDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase connection) {
        this.db = connection;
        String createTableSql =
                "CREATE TABLE " + TABLE_WIDGETS + " ("
                + MoodContract.COLUMN_ID + " INTEGER PRIMARY KEY,"
                + MoodContract.COLUMN_NAME + " TEXT"
                + ");";

        connection.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase connection, int oldVersion, int newVersion) {
        Log.w("WCommunityMoodProvider", "Upgrading database from version " + oldVersion
                + " to " + newVersion + ", which will destroy all old data");
        connection.execSQL("DROP TABLE IF EXISTS " + TABLE_WIDGETS);
        onCreate(connection);
    }

    /**
     * Closes the helper's own connection first, then the connection captured in onCreate if there
     * is one; errors from that second close are printed, not thrown.
     */
    @Override
    public synchronized void close() {
        super.close();

        try {
            if (db != null) {
                db.close();
            }
        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }
}
