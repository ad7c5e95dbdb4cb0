/*
 * Copies the first row of a table into a ContentValues, storing each column as a string under its
 * column name. For a first row with _id 1 and login a, the result holds _id="1" and login="a".
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TableDumper {

    static ContentValues dumpTable(SQLiteDatabase db, String table) {
        ContentValues valuesSet = new ContentValues();
        try {
            final String sql = "select * from " + table;
            Cursor cursor = db.rawQuery(sql, null);
            // An empty table returns an empty set. Any thrown error is swallowed, and whatever was
            // copied up to that point is returned.
            if (cursor.moveToFirst()) {
                int i = 0;
                for (String columnName : cursor.getColumnNames()) {
                    valuesSet.put(columnName, cursor.getString(i++));
                }
            }
            cursor.close();
        } catch (Throwable e) {
            // do nothing
        }
        return valuesSet;
    }
}
