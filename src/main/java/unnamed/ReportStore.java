/*
 * Stores and reads report rows in the reports table on the database handle that open() sets, taken
 * from the shared helper or from an injected database; static variants take the handle directly.
 * Reports inserted from a Report object start with readiness 0. markAllReady sets every row to 1,
 * and getReadyReports or queryReadyReports return the ready ones ordered by start time. A report
 * is deleted by matching its package and start time, so the Report, ContentValues and static
 * delete forms all need those two values.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

public class ReportStore {

    public static final String TAG = ReportStore.class.getSimpleName();

    /**
     * Set only by the Context constructor.
     */
    private CampaignDbHelper dbHelper = null;

    private SQLiteDatabase injectedDatabase = null;
    private SQLiteDatabase database;

    public ReportStore(Context context) {
        dbHelper = CampaignDbHelper.getInstance(context);
    }

    public ReportStore(SQLiteDatabase db) {
        injectedDatabase = db;
    }

    /**
     * Uses the injected database whenever one was given; otherwise it opens the database through
     * the helper.
     */
    public void open() {
        if (injectedDatabase == null) {
            database = dbHelper.getWritableDatabase();
        } else {
            database = injectedDatabase;
        }
    }

    /**
     * This is the same shared helper that CampaignStore uses, so closing here also closes the
     * database a CampaignStore opened through it. An injected database is left open.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    // deletes the given reports, matched by package and start time
    public void deleteReports(List<Report> reports) {
        // Each report is a separate DELETE; a report whose package and start time match no row
        // deletes nothing.
        for (Report report : reports) {
            deleteReport(report);
        }
    }

    public void deleteReportValues(List<ContentValues> reports) {
        for (ContentValues report : reports) {
            deleteReport(report);
        }
    }

    /**
     * Returns every report, ready or not, with the oldest start time first.
     */
    public ArrayList<Report> getAllReports() {
        Cursor c = null;
        ArrayList<Report> insertedReports = new ArrayList<Report>();
        try {
            c = database.rawQuery("SELECT * FROM " + ReportTable.TABLE_NAME
                         + " ORDER BY " + ReportColumns.COLUMN_START_TIME + " ASC", null);
            if (c != null && c.moveToFirst()) {
                do {
                    insertedReports.add(reportFromCursor(c));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // return whatever has been inserted
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return insertedReports;
    }

    // returns reports marked as ready, ordered by start time
    public ArrayList<Report> getReadyReports() {
        Cursor c = null;
        ArrayList<Report> insertedReports = new ArrayList<Report>();
        try {
            // Readiness is compared with the text '1', which the INTEGER column's affinity turns
            // into 1 before the comparison.
            c = database.rawQuery("SELECT * FROM " + ReportTable.TABLE_NAME
                    + " WHERE " + ReportColumns.COLUMN_READINESS + " = '" + 1 + "'"
                    + " ORDER BY " + ReportColumns.COLUMN_START_TIME + " ASC", null);
            if (c != null && c.moveToFirst()) {
                do {
                    insertedReports.add(reportFromCursor(c));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // return whatever has been inserted
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return insertedReports;
    }

    /**
     * Closes the passed cursor when done. Reports read before an error are kept.
     */
    public static ArrayList<Report> reportsFromCursor(Cursor data) {
        ArrayList<Report> reports = new ArrayList<Report>();
        try {
            if (data != null && data.moveToFirst()) {
                do {
                    reports.add(reportFromCursor(data));
                } while (data.moveToNext());
            }
        } catch (Exception e) {
            // return whatever has been read
        } finally {
            if (data != null && !data.isClosed()) {
                data.close();
            }
        }
        return reports;
    }

    /**
     * Returns null if the query throws; otherwise the caller must close the cursor.
     */
    public static Cursor queryReadyReports(SQLiteDatabase database) {
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT * FROM " + ReportTable.TABLE_NAME
                    + " WHERE " + ReportColumns.COLUMN_READINESS + " = '" + 1 + "'"
                    + " ORDER BY " + ReportColumns.COLUMN_START_TIME + " ASC", null);
        } catch (Exception e) {
            // return whatever has been found
        }
        return c;
    }

    /**
     * The readiness column is not read, since Report has no field for it. Every other column must
     * be in the cursor.
     */
    private static Report reportFromCursor(Cursor c) {
        Report report = new Report();
        report.setCampaignId(c.getString(c.getColumnIndex(ReportColumns.COLUMN_CAMPAIGN_ID)));
        report.setId(c.getLong(c.getColumnIndex(ReportColumns._ID)));
        report.setPkg(c.getString(c.getColumnIndex(ReportColumns.COLUMN_PKG)));
        report.setType(c.getString(c.getColumnIndex(ReportColumns.COLUMN_TYPE)));
        report.setStartTime(c.getLong(c.getColumnIndex(ReportColumns.COLUMN_START_TIME)));
        report.setFinishTime(c.getLong(c.getColumnIndex(ReportColumns.COLUMN_FINISH_TIME)));
        report.setReportUrl(c.getString(c.getColumnIndex(ReportColumns.COLUMN_REPORT_URL)));
        report.setExposure(c.getInt(c.getColumnIndex(ReportColumns.COLUMN_EXPOSURE)));

        return report;
    }

    /**
     * Copies readiness as well, unlike toValues, so replaceAll keeps each row's ready state. _id
     * is left out, so reinserted rows get new ids.
     */
    public static ContentValues valuesFromCursor(Cursor c) {
        ContentValues values = new ContentValues();
        values.put(ReportColumns.COLUMN_CAMPAIGN_ID, c.getString(c.getColumnIndex(ReportColumns.COLUMN_CAMPAIGN_ID)));
        values.put(ReportColumns.COLUMN_PKG, c.getString(c.getColumnIndex(ReportColumns.COLUMN_PKG)));
        values.put(ReportColumns.COLUMN_TYPE, c.getString(c.getColumnIndex(ReportColumns.COLUMN_TYPE)));
        values.put(ReportColumns.COLUMN_START_TIME, c.getLong(c.getColumnIndex(ReportColumns.COLUMN_START_TIME)));
        values.put(ReportColumns.COLUMN_FINISH_TIME, c.getLong(c.getColumnIndex(ReportColumns.COLUMN_FINISH_TIME)));
        values.put(ReportColumns.COLUMN_REPORT_URL, c.getString(c.getColumnIndex(ReportColumns.COLUMN_REPORT_URL)));
        values.put(ReportColumns.COLUMN_READINESS, c.getString(c.getColumnIndex(ReportColumns.COLUMN_READINESS)));
        values.put(ReportColumns.COLUMN_EXPOSURE, c.getInt(c.getColumnIndex(ReportColumns.COLUMN_EXPOSURE)));
        return values;
    }

    /**
     * Deletes every row with this package and start time, whatever its campaign id, so two reports
     * sharing both values go together. Example: pkg p with start time 100 removes all p rows that
     * started at 100.
     */
    public void deleteReport(Report report) {
        database.execSQL("DELETE FROM " + ReportTable.TABLE_NAME
                + " WHERE " + ReportColumns.COLUMN_PKG
                + "=?"
                + " AND " + ReportColumns.COLUMN_START_TIME
                + " = '" + report.getStartTime() + "' ", new Object[] { report.getPkg() });
    }

    /**
     * Readiness is not set, so the new row starts at the table default 0 and is not returned as
     * ready until markAllReady runs. A null campaign id or package breaks the NOT NULL rule, the
     * insert throws, and -1 is returned.
     */
    public long insertReport(Report r) {
        ContentValues values = new ContentValues();
        values.put(ReportColumns.COLUMN_CAMPAIGN_ID, r.getCampaignId());
        values.put(ReportColumns.COLUMN_REPORT_URL, r.getReportUrl());
        values.put(ReportColumns.COLUMN_START_TIME, r.getStartTime());
        values.put(ReportColumns.COLUMN_FINISH_TIME, r.getFinishTime());
        values.put(ReportColumns.COLUMN_PKG, r.getPkg());
        values.put(ReportColumns.COLUMN_TYPE, r.getType());
        values.put(ReportColumns.COLUMN_EXPOSURE, r.getExposure());
        long rowID = -1; // stays -1 if the insert fails
        try {
            rowID = database.insertOrThrow(ReportTable.TABLE_NAME, null, values);
        } catch (SQLiteException ignore) {
        }
        return rowID;
    }

    /**
     * There is no WHERE clause, so every stored report becomes ready, including ones added after
     * the last read.
     */
    public void markAllReady() {
        database.execSQL("UPDATE " + ReportTable.TABLE_NAME
                       + " SET " + ReportColumns.COLUMN_READINESS + " = '1' ");
    }

    public static void markAllReady(SQLiteDatabase database) {
        database.execSQL("UPDATE " + ReportTable.TABLE_NAME
                + " SET " + ReportColumns.COLUMN_READINESS + " = '1' ");
    }

    /**
     * Holds just the two values that deleteReport(ContentValues) matches on.
     */
    public static ContentValues toDeleteValues(Report r) {
        ContentValues values = new ContentValues();
        values.put(ReportColumns.COLUMN_PKG, r.getPkg());
        values.put(ReportColumns.COLUMN_START_TIME, r.getStartTime());
        return values;
    }
    /**
     * Same columns as insertReport(Report) puts, without readiness.
     */
    public static ContentValues toValues(Report r) {
        ContentValues values = new ContentValues();
        values.put(ReportColumns.COLUMN_CAMPAIGN_ID, r.getCampaignId());
        values.put(ReportColumns.COLUMN_PKG, r.getPkg());
        values.put(ReportColumns.COLUMN_TYPE, r.getType());
        values.put(ReportColumns.COLUMN_START_TIME, r.getStartTime());
        values.put(ReportColumns.COLUMN_FINISH_TIME, r.getFinishTime());
        values.put(ReportColumns.COLUMN_REPORT_URL, r.getReportUrl());
        values.put(ReportColumns.COLUMN_EXPOSURE, r.getExposure());
        return values;
    }

    /**
     * start_time must be present and convertible to a long; otherwise getAsLong returns null and
     * unboxing it throws a NullPointerException.
     */
    public void deleteReport(ContentValues report) {
        String pkg = report.getAsString(ReportColumns.COLUMN_PKG);
        long startTime = report.getAsLong(ReportColumns.COLUMN_START_TIME);
        database.execSQL("DELETE FROM " + ReportTable.TABLE_NAME
                + " WHERE " + ReportColumns.COLUMN_PKG
                + "=?"
                + " AND " + ReportColumns.COLUMN_START_TIME
                + " = '" + startTime
                + "' ", new Object[] { pkg });
    }

    /**
     * Static twin of deleteReport(ContentValues), with the same need for start_time.
     */
    public static void deleteReport(SQLiteDatabase database, ContentValues report) {
        String pkg = report.getAsString(ReportColumns.COLUMN_PKG);
        long startTime = report.getAsLong(ReportColumns.COLUMN_START_TIME);
        database.execSQL("DELETE FROM " + ReportTable.TABLE_NAME
                + " WHERE " + ReportColumns.COLUMN_PKG
                + "=?"
                + " AND " + ReportColumns.COLUMN_START_TIME
                + " = '" + startTime
                + "' ", new Object[] { pkg });
    }

    /**
     * The values may carry readiness, as valuesFromCursor output does; without it the row starts
     * at 0.
     */
    public long insertReport(ContentValues values) {
        long rowID = -1; // stays -1 if the insert fails
        try {
            rowID = database.insertOrThrow(ReportTable.TABLE_NAME, null, values);
        } catch (SQLiteException ignore) {
        }
        return rowID;
    }

    // removes all records from campains table
    public void clearCampaignsInfo() {
        database.execSQL("DELETE FROM " + CampaignTable.TABLE_NAME);
    }

    // clears current table and fills it with data passed
    public void replaceAll(Cursor data) {
        // The passed cursor is not closed here and stays with the caller. Copied rows keep their
        // readiness but get new _id values.
        database.execSQL("DELETE FROM " + ReportTable.TABLE_NAME);
        if (data != null && data.moveToFirst()) {
            do {
                insertReport(valuesFromCursor(data));
            } while (data.moveToNext());
        }
    }

    // returns a cursor over all reports
    public static Cursor queryAll(SQLiteDatabase database) {
        // The caller owns the returned cursor and must close it.
        return database.rawQuery("SELECT * FROM " + ReportTable.TABLE_NAME, null);
    }

    /**
     * Static twin of insertReport(ContentValues); returns -1 when the insert throws.
     */
    public static long insertReport(SQLiteDatabase database, ContentValues report) {
        long rowID = -1; // stays -1 if the insert fails
        try {
            rowID = database.insertOrThrow(ReportTable.TABLE_NAME, null, report);
        } catch (SQLiteException ignore) {
        }
        return rowID;
    }

}
