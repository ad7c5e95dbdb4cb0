/*
 * Creates and versions the SQLite file that holds saved search queries, in one table whose columns
 * come from SuggestionsContract. The version passed to the open helper is SCHEMA_VERSION, so
 * raising it makes onUpgrade drop the table and rebuild it.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SuggestionsDatabaseHelper extends SQLiteOpenHelper {
    public SuggestionsDatabaseHelper(final Context context) {
        super(context, "upointssugg.db", null, SuggestionsContract.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        final StringBuilder sqlBuilder = new StringBuilder(100);
        sqlBuilder.append("CREATE TABLE ");
        sqlBuilder.append("upointssugg");
        sqlBuilder.append(" (");
        sqlBuilder.append(SuggestionsContract.COLUMN_ID);
        sqlBuilder.append(" INTEGER PRIMARY KEY,");
        sqlBuilder.append(SuggestionsContract.COLUMN_QUERY);
        // A second insert of the same query text deletes the old row and inserts the new one, so
        // each query appears once with its latest date. The check is case-sensitive, so "Cafe" and
        // "cafe" stay separate rows.
        sqlBuilder.append(" TEXT UNIQUE ON CONFLICT REPLACE,");
        sqlBuilder.append(SuggestionsContract.COLUMN_QUERY_LOWER);
        sqlBuilder.append(" TEXT,");
        sqlBuilder.append(SuggestionsContract.COLUMN_DATE);
        sqlBuilder.append(" LONG");
        sqlBuilder.append(");");
        final String sql = sqlBuilder.toString();
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Log.w("UserPointsCommentsProvider", "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // Saved queries are not migrated; after any upgrade the table starts empty.
        db.execSQL("DROP TABLE IF EXISTS upointssugg");
        onCreate(db);
    }
}
