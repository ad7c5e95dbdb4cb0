/*
 * Opens the SQLite database file named by the caller and, when the file is new, creates its single
 * account table with a non-null name key and four text columns.
 */
package com.yandex.auth.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yandex.auth.util.AuthUtils;

/**
 * The SQLite file behind AccountProvider: one "account" table, a row per account, keyed by name.
 */
final class AccountDatabaseHelper extends SQLiteOpenHelper {
    /**
     * onUpgrade does nothing, so raising this number alone leaves an existing table unchanged.
     */
    private static final int VERSION = 1;

    static {
        AuthUtils.getLogTag(AccountDatabaseHelper.class);
    }

    AccountDatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Inserting a second row with the same name fails on the primary key.
        db.execSQL("CREATE TABLE account ("
                + "name TEXT PRIMARY KEY NOT NULL, "
                + "xtoken TEXT, "
                + "type TEXT, "
                + "affinity TEXT, "
                + "extra_data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
