/*
 * Stores payment tokens in SQLite, in a single token table of a version 1 database, keyed by
 * client id and login. Each save first deletes expired rows and then inserts a new row. Reads
 * return only the rows for a client id and login that have not yet expired, measured in epoch
 * milliseconds.
 */
package com.yandex.auth.payment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yandex.auth.login.ExpiringToken;
import com.yandex.auth.util.AuthUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public final class TokenDatabaseHelper extends SQLiteOpenHelper implements TokenStorage {

    public TokenDatabaseHelper(Context context) {
        super(context, "AccountManager.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE token(clientId TEXT, login TEXT, token TEXT, expires TEXT, type TEXT)");
    }

    /**
     * Any schema version change discards every stored token by dropping and recreating the table.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS token");
        db.execSQL("CREATE TABLE token(clientId TEXT, login TEXT, token TEXT, expires TEXT, type TEXT)");
    }

    @Override
    public final void saveToken(ExpiringToken token, String displayName) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // Prunes rows whose expiry, in epoch milliseconds, is before now; rows with a NULL
            // expires value never satisfy the comparison and are kept.
            db.delete("token", "expires<?", new String[] {String.valueOf(new Date().getTime())});

            ContentValues cv = new ContentValues();
            cv.put("clientId", token.clientId);
            cv.put("login", displayName);
            cv.put("token", token.accessToken);
            // expires is written only when the token has an expiry date, stored as epoch
            // milliseconds; otherwise it stays NULL and getTokens never returns that row.
            if (AuthUtils.copyDate(token.expiresAt) != null) {
                cv.put("expires", AuthUtils.copyDate(token.expiresAt).getTime());
            }
            cv.put("type", token.tokenType);

            // Insert never replaces earlier rows, so one login and client id can hold several
            // tokens, and getTokens returns all unexpired ones.
            db.insert("token", null, cv);
        } finally {
            // The database is closed after every save, even when the delete or insert throws.
            db.close();
        }
    }

    @Override
    public final Collection<ExpiringToken> getTokens(String displayName, String clientId) {
        Collection<ExpiringToken> result = new ArrayList<ExpiringToken>();
        SQLiteDatabase db = getReadableDatabase();
        // Uses the same epoch-millisecond clock as saveToken, so only rows expiring after this
        // moment match the query.
        String[] params = {clientId, displayName, String.valueOf(new Date().getTime())};
        Cursor c = null;
        try {
            c = db.query("token", null, "clientId=? AND login=? AND expires>?", params, null, null, null);
            while (c.moveToNext()) {
                int columnIndex = c.getColumnIndex("clientId");
                final int columnIndex1 = c.getColumnIndex("token");
                final int columnIndex2 = c.getColumnIndex("expires");
                final int columnIndex3 = c.getColumnIndex("type");
                final String rowClientId = c.getString(columnIndex);
                ExpiringToken token = new ExpiringToken(c.getString(columnIndex1), c.getLong(columnIndex2),
                        c.getString(columnIndex3), null);
                // clientId is set from the row after construction, so each returned token carries
                // the id it was stored under.
                token.clientId = rowClientId;
                result.add(token);
            }
        } finally {
            AuthUtils.closeQuietly(c);
        }
        return result;
    }
}
