/*
 * Opens a SQLite file at schema version 2 holding one FTS3 virtual table with suggestion text, its
 * lowercase form, a second text column and a time. An upgrade drops the table and rebuilds it,
 * which discards the stored rows.
 */
package unnamed;

import android.app.SearchManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SuggestDatabaseHelper extends SQLiteOpenHelper {
	private static final String CREATE_SQL = "CREATE "
			+ "VIRTUAL TABLE suggest USING fts3 ("
			+ SearchManager.SUGGEST_COLUMN_TEXT_1 + ", text_lower, "
			+ SearchManager.SUGGEST_COLUMN_TEXT_2 + ", time, );";

	private SQLiteDatabase database;

	public SuggestDatabaseHelper(Context context) {
		super(context, "yandexsuggest_history.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.database = db;
		db.execSQL(CREATE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		db.execSQL("DROP TABLE IF EXISTS suggest;");
		onCreate(db);
	}

	@Override
	public synchronized void close() {
		super.close();
		try {
			// database is set only when onCreate ran on this helper instance.
			if (database != null) {
				database.close();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
}
