/*
 * Creates the widgets.db SQLite file with a mywidgets table: an integer row id plus text widget
 * id, key and value. The schema is at version 2; any upgrade drops and recreates the table, so
 * stored widget entries are discarded.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class WidgetsDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "widgets.db";
    private static final int DATABASE_VERSION = 2;
    private static final String TABLE_WIDGETS = "mywidgets";

    /**
     * Set only in onCreate, so it holds a connection only for the helper instance that created the
     * file.
     */
    private SQLiteDatabase db;

    public WidgetsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase connection) {
        this.db = connection;
        String createTableSql = "CREATE TABLE " + TABLE_WIDGETS + " ("
                + WidgetsContract.COLUMN_ID + " INTEGER PRIMARY KEY,"
                + WidgetsContract.COLUMN_WIDGET_ID + " TEXT,"
                + WidgetsContract.COLUMN_WIDGET_KEY + " TEXT,"
                + WidgetsContract.COLUMN_WIDGET_VALUE + " TEXT"
                + ");";

        connection.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase connection, int oldVersion, int newVersion) {
        Log.w("WidgetsProvider", "Upgrading database from version " + oldVersion
                + " to " + newVersion + ", which will destroy all old data");
        connection.execSQL("DROP TABLE IF EXISTS " + TABLE_WIDGETS);
        onCreate(connection);
    }

    /**
     * Closes the base helper's connection, then the connection captured in onCreate; failures
     * there are printed and swallowed.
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
