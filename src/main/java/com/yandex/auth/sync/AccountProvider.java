/*
 * Content provider serving this package's credentials data under the authority of its first
 * provider whose read permission starts with the READ_CREDENTIALS name, as found by
 * ProviderLookup. Account rows live in the account table of the SQLite file am_accounts.db. The
 * other paths return one-row cursors built in memory, holding the package name, the library
 * version and build type, or the retail registration token. Only the basic account path accepts
 * inserts and deletes, and applyBatch runs a batch of such operations inside one database
 * transaction.
 */
package com.yandex.auth.sync;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.analytics.DiagnosticsReporter;
import com.yandex.auth.account.AmSdk;
import com.yandex.auth.reg.RegistrationPrefs;
import com.yandex.auth.util.AppContextWrapper;
import com.yandex.auth.util.AuthUtils;

import java.util.ArrayList;

public abstract class AccountProvider extends ContentProvider {

    static final String TAG = AuthUtils.getLogTag(AccountProvider.class);

    private static final int ACCOUNTS_BASIC = 0;
    private static final int ACCOUNTS_EXTENDED = 1;
    private static final int PACKAGE = 2;
    private static final int LIB = 3;
    private static final int RETAIL = 4;

    private static final String[] ACCOUNT_COLUMNS = {"name", "xtoken", "type"};

    /**
     * Static, so it is shared by every instance and rebuilt by each successful onCreate.
     */
    private static volatile UriMatcher uriMatcher;

    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        AppContextWrapper.initialize(context);

        // we need something to match on
        ProviderInfo providerInfo = ProviderLookup.getProviderForContext(context);
        // Returning false leaves both the URI matcher and the database helper unset.
        if (providerInfo == null) {
            return false;
        }

        String arBase = providerInfo.authority;

        // initialize the URI matcher
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(arBase, "account", ACCOUNTS_BASIC);                   // Accounts (restricted to some fields)
        uriMatcher.addURI(arBase, "account_extended", ACCOUNTS_EXTENDED);       // Accounts (with all fields)
        uriMatcher.addURI(arBase, "package", PACKAGE);                          // Package name
        uriMatcher.addURI(arBase, "lib", LIB);
        uriMatcher.addURI(arBase, "retail", RETAIL);

        dbHelper = new AccountDatabaseHelper(AppContextWrapper.getInstance(), "am_accounts.db");

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor returnCursor = null;
        MatrixCursor matrixCursor;

        // An unmatched URI is logged and reported and yields null, as does a retail query with no
        // token.
        switch (uriMatcher.match(uri)) {
            case ACCOUNTS_BASIC:
                // The basic path ignores the caller's projection and returns only name, xtoken and
                // type. The extended path passes the projection through, and a null projection
                // selects every column.
                returnCursor = queryAccounts(ACCOUNT_COLUMNS, selection, selectionArgs, sortOrder);
                break;

            case ACCOUNTS_EXTENDED:
                returnCursor = queryAccounts(projection, selection, selectionArgs, sortOrder);
                break;

            case RETAIL:
                // If the preferences are missing or the token is blank, no cursor is built and the
                // query returns null.
                SharedPreferences sharedPreferences = ReflectUtil.getRegistrationPreferences();
                String token = sharedPreferences != null ? RegistrationPrefs.getRetailToken(sharedPreferences) : null;
                if (!AuthUtils.isBlank(token)) {
                    matrixCursor = new MatrixCursor(new String[]{"token"});
                    returnCursor = matrixCursor;
                    matrixCursor.addRow(new Object[]{token});
                }
                break;

            case PACKAGE:
                matrixCursor = new MatrixCursor(new String[]{"name"});
                returnCursor = matrixCursor;

                String packageName = AppContextWrapper.getInstance().getPackageName();
                matrixCursor.addRow(new Object[]{packageName});
                break;

            case LIB:
                matrixCursor = new MatrixCursor(new String[]{"name", "build_type"});
                returnCursor = matrixCursor;
                // library version and build type
                float version = parseVersion("260") + parseVersion("1694") / 10000.0f;

                int buildType = AmSdk.getType();

                new StringBuilder("version: ").append(version).append(" type: ").append(buildType);
                matrixCursor.addRow(new Object[]{version, buildType});
                break;

            default:
                Log.w(TAG, "Unknown uri: " + uri);
                DiagnosticsReporter.reportNoMatch(uri, AppContextWrapper.getInstance());
                break;
        }

        return returnCursor;
    }

    /**
     * Integer.parseInt throws NumberFormatException for any non-numeric text.
     */
    private static int parseVersion(String version) {
        version.startsWith("${");
        return Integer.parseInt(version);
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    private Cursor queryAccounts(String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        AmSdk.isInitialized();

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.query("account",
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case ACCOUNTS_BASIC:
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                    db.insertOrThrow("account", null, values);
                } catch (SQLException e) {
                    // insert failures are ignored
                }
                // The result is the account URI with the inserted name appended as a path segment:
                // a name x gives the account URI followed by /x.
                Uri accUri = ReflectUtil.getAccountUri();
                String accName = values.getAsString("name");
                return Uri.withAppendedPath(accUri, accName);

            default:
                throw new UnsupportedOperationException("try to insert to " + uri + " values " + values);
        }
    }

    @Override
    public int delete(Uri uri, String arg1, String[] arg2) {
        switch (uriMatcher.match(uri)) {
            case ACCOUNTS_BASIC:
                // The selection and its arguments are not used. Every row of the account table is
                // deleted and the deleted count is returned.
                return dbHelper.getWritableDatabase().delete("account", null, null);

            default:
                throw new UnsupportedOperationException("try to delete to " + uri + " values " + arg1);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /**
     * super.applyBatch calls this provider's insert and delete. They take the same cached writable
     * database from dbHelper, so all operations join the transaction opened here.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentProviderResult[] results = null;
        if (db != null) {
            try {
                db.beginTransaction();
                // this may throw an exception
                results = super.applyBatch(operations);
                db.setTransactionSuccessful();
            } catch (OperationApplicationException e) {
                // setTransactionSuccessful is skipped on this path, so endTransaction in the
                // finally block rolls the whole batch back and null is returned.
                return results;
            } finally {
                db.endTransaction();
            }
        }
        return results;
    }

}
