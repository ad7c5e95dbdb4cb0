/*
 * Defines and creates the reports table. New rows start with type NONE, readiness 0 and exposure
 * -1 unless those values are given, and campaign_id and pkg must not be null.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public abstract class ReportTable {

    public static final String TABLE_NAME = "reports";
    /**
     * The quoted '-1' default is stored as the integer -1 because of the column's INTEGER
     * affinity.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
        + "(" + ReportColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + ReportColumns.COLUMN_CAMPAIGN_ID + " TEXT NOT NULL, "
        + ReportColumns.COLUMN_TYPE + " TEXT DEFAULT 'NONE', "
        + ReportColumns.COLUMN_PKG + " TEXT NOT NULL, "
        + ReportColumns.COLUMN_START_TIME + " INTEGER DEFAULT 0, "
        + ReportColumns.COLUMN_FINISH_TIME + " INTEGER DEFAULT 0, "
        + ReportColumns.COLUMN_REPORT_URL + " TEXT, "
        + ReportColumns.COLUMN_READINESS + " INTEGER DEFAULT 0, "
        + ReportColumns.COLUMN_EXPOSURE + " INTEGER DEFAULT '-1');";
    private static final String TAG = ReportTable.class.getSimpleName();

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    /**
     * Drops all stored reports on any version change; both version arguments are ignored.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVer) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        createTable(db);
    }

}
