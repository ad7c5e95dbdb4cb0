/*
 * Exposes one SQLite table, "accounts", through an Android ContentProvider, passing query, update,
 * insert and delete calls to the databases returned by AccountsDbHelper. The static
 * initialize(appParams) builds the authority, the public accounts URI and the UriMatcher. It has
 * to run before any request arrives, because every data method calls uriMatcher.match first. A URI
 * that does not match makes query and update throw. Insert and delete only log it and return the
 * URI unchanged or 0. The data methods are synchronized, so calls on one provider instance run one
 * at a time.
 */
package ru.yandex.core.auth.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import ru.yandex.core.ApplicationParams;

import unnamed.AccountsDbHelper;

public class AuthProvider extends ContentProvider {
    // Debugging
    public static final String TAG = "AuthProvider";

    // For building URIs
    public static final String AUTHORITY_PREFIX = "ru.yandex.auth.";
    public static final String SCHEME = "content://";
    public static final String ACCOUNTS_PATH = "/accounts";

    public static final String ACCOUNT_TYPE = "mail";

    /**
     * Static state shared by every instance and written only by initialize; until then accountsUri
     * is null and uriMatcher is unset.
     */
    private static ApplicationParams appParams;
    private static String authority = null;
    private static String baseUri = null;
    private static Uri accountsUri = null;

    // UriMatcher stuff
    private static UriMatcher uriMatcher;
    /**
     * Match code for the accounts path; any other URI matches as UriMatcher.NO_MATCH, which is -1.
     */
    private static final int ACCOUNTS_CODE = 0;

    private Context context;

    public static Uri getAccountsUri() {
        return accountsUri;
    }

    public static void initialize(ApplicationParams appParams) {
        AuthProvider.appParams = appParams;
        authority = AUTHORITY_PREFIX + AuthProvider.appParams.getAppAuthAuthority();
        baseUri = SCHEME + authority;

        accountsUri = Uri.parse(baseUri + ACCOUNTS_PATH);

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The path is registered without a leading slash, while ACCOUNTS_PATH carries one for
        // string concatenation.
        uriMatcher.addURI(authority, "accounts", ACCOUNTS_CODE);
    }

    public AuthProvider() {
    }

    @Override
    public synchronized boolean onCreate() {
        // Keeps the context and calls AccountsDbHelper.getInstance with it before any request is
        // served; returning true reports a successful start.
        context = getContext();
        AccountsDbHelper.getInstance(context);
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;

        switch (uriMatcher.match(uri)) {
            case ACCOUNTS_CODE:
                // Projection, selection, arguments and sort order go straight to
                // SQLiteDatabase.query, with no grouping or having clause.
                cursor = AccountsDbHelper.getReadableDb().query("accounts", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;

            default:
                Log.e(TAG, "UNKNOWN ID QUERY " + uri + " id " + uriMatcher.match(uri));
                throw new UnsupportedOperationException("q Not supported yet - " + uri);
        }

        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updated;

        switch (uriMatcher.match(uri)) {
            case ACCOUNTS_CODE:
                updated = AccountsDbHelper.getWritableDb().update("accounts", values, selection, selectionArgs);
                break;
            default:
                Log.e(TAG, "UNKNOWN ID UPDATE " + uri + " id " + uriMatcher.match(uri));
                throw new UnsupportedOperationException("Not supported yet - " + uri);
        }

        return updated;
    }

    @Override
    public String getType(Uri uri) {
        // MIME type lookup always throws, for every URI.
        throw new UnsupportedOperationException("Not supported yet gt - " + uri);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = 0;
        // Works on a copy; a null argument becomes an empty set, which the "_id" null-column hack
        // below still lets SQLite store as a row.
        ContentValues vals = values != null ? new ContentValues(values) : new ContentValues();

        switch (uriMatcher.match(uri)) {
            case ACCOUNTS_CODE:
                id = AccountsDbHelper.getWritableDb().insert("accounts", "_id", vals);
                break;
            default:
                Log.e(TAG, "UNKNOWN ID INSERT " + uri + " id " + uriMatcher.match(uri));
                break;
        }

        // SQLiteDatabase.insert returns the new row id or -1 on failure, so id 7 yields
        // ".../accounts/7", while failure or an unknown URI returns the URI as given.
        return id > 0 ? ContentUris.withAppendedId(uri, id) : uri;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;

        switch (uriMatcher.match(uri)) {
            case ACCOUNTS_CODE:
                deleted = AccountsDbHelper.getWritableDb().delete("accounts", selection, selectionArgs);
                break;

            default:
                Log.e(TAG, "UNKNOWN ID DELETE " + uri + " id " + uriMatcher.match(uri));
                // Unlike query and update, an unknown URI here is only logged and reports 0 rows
                // deleted.
                break;
        }

        return deleted;
    }
}
