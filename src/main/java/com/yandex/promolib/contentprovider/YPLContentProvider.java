/*
 * Exposes a campaigns table and a reports table to other processes through content URIs, sending
 * each call to CampaignStore or ReportStore according to a code matched from the URI path. The URI
 * matcher is static and is built once, by the first onCreate, under matcherLock. Its authority is
 * the host package name plus "." plus AUTHORITY_SUFFIX. Each of query, insert, delete and update
 * first calls waitForMatcher so that it never matches against a half-built matcher. Several
 * operations are chosen by path rather than by method: for example, update on an INACTIVE or
 * INCREASE_EXPOSURE path changes the one campaign named by the last segment.
 */
package com.yandex.promolib.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.yandex.promolib.R;

import unnamed.CampaignDbHelper;
import unnamed.CampaignStore;
import unnamed.ReportStore;

public abstract class YPLContentProvider extends ContentProvider {
    private static final String TAG = YPLContentProvider.class
            .getSimpleName();

    /**
     * Built from YPLContentProvider.class, so the suffix is "YPLContentProvider" even for
     * subclasses; a host package p gives the authority "p.YPLContentProvider".
     */
    public static final String AUTHORITY_SUFFIX = YPLContentProvider.class
            .getSimpleName();

    private CampaignDbHelper dbHelper;

    /**
     * Static, so one matcher serves every provider instance in the process; it stays null until
     * the first onCreate builds it.
     */
    private static UriMatcher uriMatcher;
    /**
     * Codes returned by uriMatcher.match; the switches in query, insert, delete and update select
     * their branch from these values.
     */
    private static final int URI_CODE_CAMPAIGNS = 0;
    private static final int URI_CODE_REPORTS = 1;
    private static final int URI_CODE_CAMPAIGNS_INACTIVE = 2;
    private static final int URI_CODE_CAMPAIGNS_EXPOSURE = 3;
    private static final int URI_CODE_CAMPAIGNS_DELETE_ITEM = 4;
    private static final int URI_CODE_CAMPAIGNS_NEW_ITEM = 5;
    private static final int URI_CODE_REPORTS_DELETE_ITEM = 6;
    private static final int URI_CODE_REPORTS_UPDATE_ITEM = 7;
    private static final int URI_CODE_REPORTS_MARK_READY = 8;
    private static final int URI_CODE_LIB_VERSION = 9;
    private static final int URI_CODE_CAMPAIGNS_SIZE = 10;
    private static final int URI_CODE_CAMPAIGNS_BY_ID = 11;
    private static final int URI_CODE_REPORTS_READY = 12;

    public static final String CAMPAIGNS_PATH = "campaignsinfo";

    /**
     * Single path segments placed after the authority; the matcher expects one more segment, a
     * campaign id, after the INACTIVE, INCREASE_EXPOSURE and DELETE_ITEM campaign paths.
     */
    public static final String 
    CAMPAIGNS_INACTIVE_PATH             =   "campaignsinfo_INACTIVE",
    CAMPAIGNS_EXPOSURE_PATH             =   "campaignsinfoINCREASE_EXPOSURE",
    CAMPAIGNS_DELETE_ITEM_PATH          =   "campaignsinfo_DELETE_ITEM",
    REPORTS_DELETE_ITEM_PATH            =   "reports_DELETE_ITEM",
    REPORTS_UPDATE_ITEM_PATH            =   "reports_UPDATE_ITEM",
    REPORTS_MARK_READY_PATH             =   "reports_MARK_READY",
    CAMPAIGNS_NEW_ITEM_PATH             =   "campaignsinfo_NEW_ITEM",
            REPORTS_READY_PATH = "reports_READY";

    public static final String REPORTS_PATH = "reports";

    public static final String LIB_VERSION_NUMBER_COLUMN="lib_version_number";
    public static final String LIB_VERSION_BUILD_TYPE_COLUMN="lib_version_build_type";
    public static final String LIB_VERSION_PATH="LIB_VERSION";

    public static final String CAMPAIGNS_DIR_SIZE_COLUMN="campaigns_dir_size";
    public static final String CAMPAIGNS_SIZE_PATH="CAMPAIGNS_SIZE";


    /**
     * matcherLock guards building the matcher and is also the monitor that waitForMatcher waits
     * on; matcherReady records that building has finished.
     */
    private static Object matcherLock = new Object();
    private static boolean matcherReady = false;

    public static final String
    CAMPAIGNS_INACTIVE_URI          
        = "content://%s." + AUTHORITY_SUFFIX + "/" + CAMPAIGNS_INACTIVE_PATH + "/%s", 
    CAMPAIGNS_EXPOSURE_URI          
        = "content://%s." + AUTHORITY_SUFFIX + "/" + CAMPAIGNS_EXPOSURE_PATH + "/%s", 
    CAMPAIGNS_DELETE_ITEM_URI       
        = "content://%s." + AUTHORITY_SUFFIX + "/" + CAMPAIGNS_DELETE_ITEM_PATH + "/%s", 
    REPORTS_DELETE_ITEM_URI         
        = "content://%s." + AUTHORITY_SUFFIX + "/" + REPORTS_DELETE_ITEM_PATH, 
    REPORTS_UPDATE_ITEM_URI         
        = "content://%s." + AUTHORITY_SUFFIX+ "/" + REPORTS_UPDATE_ITEM_PATH, 
    REPORTS_MARK_READY_URI          
        = "content://%s." + AUTHORITY_SUFFIX + "/" + REPORTS_MARK_READY_PATH, 
    CAMPAIGNS_NEW_ITEM_URI          
        = "content://%s." + AUTHORITY_SUFFIX + "/" + CAMPAIGNS_NEW_ITEM_PATH,
            REPORTS_READY_URI = "content://%s." + AUTHORITY_SUFFIX + "/" + REPORTS_READY_PATH, LIB_VERSION_URI
                = "content://%s." + AUTHORITY_SUFFIX + "/" + LIB_VERSION_PATH, CAMPAIGNS_SIZE_URI
                = "content://%s." + AUTHORITY_SUFFIX + "/" + CAMPAIGNS_SIZE_PATH;



    @Override
    public boolean onCreate() {
        this.dbHelper = CampaignDbHelper.getInstance(this.getContext());
        // The outer check skips the lock once the matcher exists. The inner check stops a second
        // instance that was blocked on the lock from building it again.
        if (!matcherReady) {
            synchronized(matcherLock) {
                if (!matcherReady) {
                    final String auth = this.getContext().getPackageName() + "."
                                + AUTHORITY_SUFFIX;

                    // With NO_MATCH, any URI that is not registered below matches as -1 and falls
                    // into the default branch of each switch.
                    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
                    uriMatcher.addURI(auth, CAMPAIGNS_PATH, URI_CODE_CAMPAIGNS);
                    uriMatcher.addURI(auth, REPORTS_PATH, URI_CODE_REPORTS);
                    uriMatcher.addURI(auth, CAMPAIGNS_INACTIVE_PATH + "/*",
                            URI_CODE_CAMPAIGNS_INACTIVE);
                    uriMatcher.addURI(auth, CAMPAIGNS_EXPOSURE_PATH + "/*",
                            URI_CODE_CAMPAIGNS_EXPOSURE);
                    uriMatcher.addURI(auth, CAMPAIGNS_DELETE_ITEM_PATH + "/*",
                            URI_CODE_CAMPAIGNS_DELETE_ITEM);
                    uriMatcher.addURI(auth, REPORTS_DELETE_ITEM_PATH,
                            URI_CODE_REPORTS_DELETE_ITEM);
                    uriMatcher.addURI(auth, REPORTS_UPDATE_ITEM_PATH,
                            URI_CODE_REPORTS_UPDATE_ITEM);
                    uriMatcher.addURI(auth, REPORTS_MARK_READY_PATH,
                            URI_CODE_REPORTS_MARK_READY);
                    uriMatcher.addURI(auth, CAMPAIGNS_NEW_ITEM_PATH,
                            URI_CODE_CAMPAIGNS_NEW_ITEM);
                    uriMatcher.addURI(auth, LIB_VERSION_PATH,
                            URI_CODE_LIB_VERSION);
                    uriMatcher.addURI(auth, CAMPAIGNS_SIZE_PATH,
                            URI_CODE_CAMPAIGNS_SIZE);
                    uriMatcher.addURI(auth, CAMPAIGNS_PATH + "/*",
                            URI_CODE_CAMPAIGNS_BY_ID);
                    uriMatcher.addURI(auth, REPORTS_READY_PATH,
                            URI_CODE_REPORTS_READY);

                    // The flag is set and notifyAll is called while the lock is held, so a thread
                    // inside waitForMatcher cannot check the flag and then miss the wake-up.
                    matcherReady = true;
                    matcherLock.notifyAll();
                }
            }
        }
        return false;
    }

    /**
     * Blocks callers on matcherLock until onCreate has built the matcher and called notifyAll;
     * once matcherReady is set it returns without locking.
     */
    private final void waitForMatcher() {
        if (!matcherReady) {
            synchronized(matcherLock) {
                if (!matcherReady) {
                    try {
                        matcherLock.wait();
                    } catch(InterruptedException ex) {   }
                }
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        waitForMatcher();
        final int code = uriMatcher.match(uri);

        // query only ever reads, so it opens the readable database whatever the matched code is.
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = null;
        switch (code) {
            case URI_CODE_CAMPAIGNS:
                // projection, selection and selectionArgs are not passed to any store call; only
                // sortOrder affects this branch, and a null sortOrder selects queryAll.
                cursor = sortOrder == null 
                        ? CampaignStore.queryAll(db) 
                        : CampaignStore.queryCampaignsOrdered(db, sortOrder);
                break;
            case URI_CODE_REPORTS:
                cursor = ReportStore.queryAll(db);
                break;
            case URI_CODE_LIB_VERSION:
                cursor = buildLibVersionCursor();
                break;
            case URI_CODE_CAMPAIGNS_SIZE:
                cursor = buildCampaignsSizeCursor(db);
                break;
            case URI_CODE_CAMPAIGNS_BY_ID:
                // The last segment is taken as the campaign id, e.g. "campaignsinfo/42" queries id
                // "42".
                cursor = CampaignStore.queryCampaign(db, uri.getLastPathSegment());
                break;
            case URI_CODE_REPORTS_READY:
                cursor= ReportStore.queryReadyReports(db);
                break;
            // The cursor stays null here, so a caller that queries an unknown URI gets null back.
            default:
                onUnknownUri(uri);
                break;
        }
        return cursor;
    }

    /**
     * Builds a one-row cursor with two columns: the version string from resources and a build type
     * fixed at 1.
     */
    private Cursor buildLibVersionCursor() {
        MatrixCursor cursor = new MatrixCursor(
                        new String[]{LIB_VERSION_NUMBER_COLUMN
                                    ,LIB_VERSION_BUILD_TYPE_COLUMN
                        });

        cursor.addRow(new Object[]{this.getContext().getResources().getString(R.string.mobpromolib_version_number)
                        ,1
        });
        return cursor;
    }

    /**
     * Builds a one-row, one-column cursor whose only value is CampaignStore.count(db).
     */
    private Cursor buildCampaignsSizeCursor(final SQLiteDatabase db) {
        MatrixCursor cursor = new MatrixCursor(
                        new String[]{CAMPAIGNS_DIR_SIZE_COLUMN
                        });

        cursor.addRow(new Object[]{CampaignStore.count(db)
        });
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        waitForMatcher();
        final int code = uriMatcher.match(uri);
        // The writable database is opened before the code is checked, so this also happens for
        // unknown URIs.
        final SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        switch (code) {
            // The plain campaigns path and the NEW_ITEM path are handled the same way: the values
            // are passed to insertOrUpdate.
            case URI_CODE_CAMPAIGNS: case URI_CODE_CAMPAIGNS_NEW_ITEM:
                CampaignStore.insertOrUpdate(db, values);
                break;
            case URI_CODE_REPORTS:
                ReportStore.insertReport(db, values);
                break;
            default:
                onUnknownUri(uri);
                break;
        }
        // Returns null on every path, so callers get no row URI back.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        waitForMatcher();
        final int code = uriMatcher.match(uri);
        final SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        switch (code) {
            case URI_CODE_CAMPAIGNS_DELETE_ITEM:
                // Deletion only works for a single campaign named by the last path segment;
                // selection and selectionArgs are not used, and the count returned is 0.
                CampaignStore.deleteCampaign(db, uri.getLastPathSegment());
                break;
            default:
                onUnknownUri(uri);
                break;
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        waitForMatcher();
        final int code = uriMatcher.match(uri);
        final SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        switch (code) {
            case URI_CODE_CAMPAIGNS_INACTIVE:
                CampaignStore.markExhausted(db, uri.getLastPathSegment());
                break;
            case URI_CODE_CAMPAIGNS_EXPOSURE:
                CampaignStore.incrementExposures(db, uri.getLastPathSegment());
                break;
            // Reports are deleted through update, not delete, and are identified by the
            // ContentValues passed in.
            case URI_CODE_REPORTS_DELETE_ITEM:
                ReportStore.deleteReport(db, values);
                break;
            // A report update removes the report that matches the values and then inserts the same
            // values as a new row.
            case URI_CODE_REPORTS_UPDATE_ITEM:
                ReportStore.deleteReport(db, values);
                ReportStore.insertReport(db, values);
                break;
            case URI_CODE_REPORTS_MARK_READY:
                // Marks every report as ready; the values, selection and arguments are not used.
                ReportStore.markAllReady(db);
                break;
            default:
                onUnknownUri(uri);
                break;
        }
        return 0;
    }

    // unmatched URIs are silently ignored
    private static final void onUnknownUri(final Uri uri) {
    }
}
