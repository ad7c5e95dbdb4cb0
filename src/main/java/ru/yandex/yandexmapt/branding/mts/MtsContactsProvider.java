/*
 * Content provider backing the contacts list with one SQLite table reached through a single URI
 * path. onCreate fills the static URI matcher, projection map and authority, then creates the
 * database helper; every operation matches the URI first and throws IllegalArgumentException for
 * anything else. Writes notify observers of the changed URI and query registers its cursor for
 * those notifications, so a list built from the cursor can refresh.
 */
package ru.yandex.yandexmapt.branding.mts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

import unnamed.ContactsDatabaseHelper;
import unnamed.MapUiUtils;
import unnamed.MtsContactsContract;

public class MtsContactsProvider extends ContentProvider {

    private static final String TAG = "MtsContactsProvider";
    private static final String DATABASE_NAME = "mtscontacts.db";
    private static final String TABLE_NAME = "mts_contacts";
    private static final int DATABASE_VERSION = 1;

    private static final int CONTACTS_CODE = 1;
    /**
     * Static, so shared by all instances and rebuilt each time a provider instance is created.
     */
    private static HashMap<String, String> sContactsSet;
    private static UriMatcher sUriMatcher;
    /**
     * Holds its initial value until onCreate runs initProvider, so getAuthority is only meaningful
     * after the provider is created.
     */
    private static String sAuthority = "";
    
    public static String getAuthority() {
        return sAuthority;
    }
    
    private ContactsDatabaseHelper dbHelper;

    @Override
    public int delete(Uri contactUri, String where, String[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count;
        // Only the whole-table URI matches, so rows are chosen solely by where and values; a null
        // where removes every row.
        switch (sUriMatcher.match(contactUri)) {
            case CONTACTS_CODE:
                count = db.delete(TABLE_NAME, where, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + contactUri);
        }
        // Observers are notified for the URI passed in even when no row was deleted.
        getContext().getContentResolver().notifyChange(contactUri, null);
        return count;
    }

    @Override
    public String getType(Uri contactUri) {
        String type;
        switch (sUriMatcher.match(contactUri)) {
            case CONTACTS_CODE:
                type = "vnd.android.cursor.dir/vnd.ru.yandex.contacts.mts";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + contactUri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri contactUri, ContentValues values) {

        if (sUriMatcher.match(contactUri) != CONTACTS_CODE) {
            throw new IllegalArgumentException("Unknown URI " + contactUri);
        }

        // Values are copied so the caller's object is not changed; null becomes an empty set,
        // which the nullColumnHack column date lets SQLite insert as a row with date NULL.
        ContentValues cv = values != null ? new ContentValues(values) : new ContentValues();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert(TABLE_NAME, "date", cv);

        // SQLite's insert returns -1 on failure; the returned row URI is built from the contract's
        // CONTENT_URI rather than the URI passed in, and only a positive id is accepted.
        if (rowId > 0) {
            Uri noteUri = ContentUris.withAppendedId(MtsContactsContract.CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(noteUri, null);
            return noteUri;
        }
        throw new SQLException("Failed to insert row into " + contactUri);
    }

    @Override
    public boolean onCreate() {
        // initProvider must run first because every operation depends on the static matcher it
        // builds.
        initProvider();
        dbHelper = new ContactsDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query (Uri contactUri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(contactUri)) {
            case CONTACTS_CODE:
                qb.setTables(TABLE_NAME);
                // The projection map limits queries to the columns listed in initProvider; a
                // requested column missing from it is rejected.
                qb.setProjectionMap(sContactsSet);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + contactUri);
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No grouping or having; selection, its arguments and sort order pass straight through.
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        cursor.setNotificationUri(getContext().getContentResolver(), contactUri);
        return cursor;
    }

    @Override
    public int update(Uri contactUri, ContentValues values, String select, String[] selectArgs) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // rowId receives the count of changed rows from update, which is what the method returns.
        int rowId;
        switch (sUriMatcher.match(contactUri)) {
            case CONTACTS_CODE:
                rowId = db.update(TABLE_NAME, values, select, selectArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + contactUri);
        }
        getContext().getContentResolver().notifyChange(contactUri, null);
        return rowId;
    }

    private void initProvider() {

        // The authority is looked up at runtime, and the matcher accepts only the path
        // mts_contacts under it, mapped to CONTACTS_CODE.
        sAuthority = MapUiUtils.getProviderAuthority(getContext(), MtsContactsProvider.class);
        
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(sAuthority, TABLE_NAME, CONTACTS_CODE);

        // Each of the sixteen exposed columns maps to itself, so queries can name only these
        // columns, unchanged.
        sContactsSet = new HashMap<String, String>();
        sContactsSet.put("_id", "_id");
        sContactsSet.put("mts_contact_id", "mts_contact_id");
        sContactsSet.put("phone", "phone");
        sContactsSet.put("nick", "nick");
        sContactsSet.put("nick_tolower", "nick_tolower");
        sContactsSet.put("color", "color");
        sContactsSet.put("authorized", "authorized");
        sContactsSet.put("price", "price");
        sContactsSet.put("remainder", "remainder");
        sContactsSet.put("lat", "lat");
        sContactsSet.put("lon", "lon");
        sContactsSet.put("rlat", "rlat");
        sContactsSet.put("rlon", "rlon");
        sContactsSet.put("coord_date", "coord_date");
        sContactsSet.put("description", "description");
        sContactsSet.put("date", "date");
        
    }
}
