/*
 * Reads and writes rows of the campaigns table, each holding a campaign id, an exposure counter
 * and a last-update time. An instance works on a database handle that open() sets, taken either
 * from the shared helper or from a database passed to the constructor, so open() must run before
 * any instance method that touches the database. Static variants take the database as an argument
 * instead. Rows are built from CampaignLite objects or ContentValues and read back into either
 * form, and the list queries close their cursor and swallow errors, returning what they collected.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.yandex.promolib.campaign.Campaign;
import com.yandex.promolib.campaign.CampaignLite;

import java.util.ArrayList;
import java.util.List;

public class CampaignStore {

    public static final String TAG = CampaignStore.class.getSimpleName();

    /**
     * Set only by the Context constructor; when it is null, open() falls back to injectedDatabase.
     */
    private CampaignDbHelper dbHelper = null;

    private SQLiteDatabase injectedDatabase = null;
    /**
     * Null until open() runs; every instance query and update goes through it.
     */
    private SQLiteDatabase database;

    public CampaignStore(Context context) {
        dbHelper = CampaignDbHelper.getInstance(context);
    }

    public CampaignStore(SQLiteDatabase database) {
        injectedDatabase = database;
    }

    /**
     * With the Context constructor this opens, or creates and upgrades, the database through the
     * helper; with the database constructor it just uses the given handle.
     */
    public void open() {
        if (dbHelper != null) {
            database = dbHelper.getWritableDatabase();
        } else {
            database = injectedDatabase;
        }
    }

    /**
     * Only the helper is closed; an injected database stays open and belongs to its caller. The
     * helper is the singleton shared with ReportStore, so this also closes the database that a
     * ReportStore got from it.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    // deletes all campaigns whose ids are not contained in the given list
    public void deleteCampaignsNotIn(List<Campaign> campaigns) {
        // Campaign names are the values stored in campaign_id, as toValues also shows.
        List<String> ids = new ArrayList<String>();
        for (Campaign campaign : campaigns) {
            ids.add(campaign.getName());
        }

        // The joined ids become the NOT IN list, so every row whose campaign_id matches none of
        // the names is deleted: stored a, b, c with names a, c leaves a and c.
        String params = StringListUtils.quoteJoinStrings(ids);
        database.execSQL("DELETE FROM " + CampaignTable.TABLE_NAME +
                " WHERE " + CampaignColumns.COLUMN_CAMPAIGN_ID
                + " NOT IN (" + params + ")");
    }

    /**
     * Same delete as deleteCampaignsNotIn, but the ids are read from each ContentValues'
     * campaign_id entry.
     */
    public void deleteCampaignsNotInValues(List<ContentValues> campaignsList) {
        List<String> ids = new ArrayList<String>();
        for (ContentValues values : campaignsList) {
            ids.add(values.getAsString(CampaignColumns.COLUMN_CAMPAIGN_ID));
        }

        String params = StringListUtils.quoteJoinStrings(ids);
        database.execSQL("DELETE FROM " + CampaignTable.TABLE_NAME +
                " WHERE " + CampaignColumns.COLUMN_CAMPAIGN_ID
                + " NOT IN (" + params + ")");
    }

    /**
     * The id is bound as a parameter; an id that is not stored deletes nothing.
     */
    public void deleteCampaign(String campaignId) {
        database.execSQL("DELETE FROM " + CampaignTable.TABLE_NAME
                  + " WHERE " + CampaignColumns.COLUMN_CAMPAIGN_ID
                + " = ?", new Object[] { campaignId });
    }
    /**
     * Static twin of deleteCampaign for callers holding their own database handle.
     */
    public static void deleteCampaign(SQLiteDatabase database, String campaignId) {
        database.execSQL("DELETE FROM " + CampaignTable.TABLE_NAME
                  + " WHERE " + CampaignColumns.COLUMN_CAMPAIGN_ID
                + " = ?", new Object[] { campaignId });
    }

    // returns campaigns from DB whose ids are contained in the given list
    public List<CampaignLite> queryCampaigns(List<Campaign> campaigns) {
        List<String> ids = new ArrayList<String>();
        for (Campaign campaign : campaigns) {
            ids.add(campaign.getName());
        }
        String params = StringListUtils.quoteJoinStrings(ids);

        Cursor c = null;
        List<CampaignLite> insertedCampaigns = new ArrayList<CampaignLite>();
        try {
            c = database.rawQuery("SELECT * FROM " + CampaignTable.TABLE_NAME +
                                  " WHERE " + CampaignColumns.COLUMN_CAMPAIGN_ID
                                  + " IN (" + params + ")", null);
            // moveToFirst is false on an empty result, so the list is returned empty.
            if (c != null && c.moveToFirst()) {
                do {
                    insertedCampaigns.add(fromCursor(c));
                } while (c.moveToNext());
            }
        } catch (Exception ignore) {
            // return whatever has been added
        } finally {
            // Runs in finally, so the cursor is closed even when reading fails.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return insertedCampaigns;
    }

    /**
     * Returns null if the query throws; otherwise the caller owns the cursor and must close it.
     * String.valueOf turns a null id into the text "null", which is then matched literally.
     */
    public static Cursor queryCampaign(SQLiteDatabase database, String campaignId) {
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT * FROM " + CampaignTable.TABLE_NAME +
                                  " WHERE " + CampaignColumns.COLUMN_CAMPAIGN_ID
                                  + " = ?", new String[] { String.valueOf(campaignId) });
        } catch (Exception e) {
            // return whatever has been found
        }

        return c;
    }

    /**
     * Reads every row into ContentValues with id, exposures and last-update time; unlike
     * getAllCampaigns it keeps last_time_updated and drops the row _id.
     */
    public ArrayList<ContentValues> getAllCampaignValues() {
        Cursor c = null;
        ArrayList<ContentValues> insertedCampaigns = new ArrayList<ContentValues>();
        try {
            c = database.rawQuery("SELECT * FROM " + CampaignTable.TABLE_NAME, null);
            if (c != null && c.moveToFirst()) {
                do {
                    insertedCampaigns.add(valuesFromCursor(c));
                } while (c.moveToNext());
            }
        } catch (Exception ignore) {
            // return whatever has been added
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return insertedCampaigns;
    }

    /**
     * Reads every row into CampaignLite objects through fromCursor, which keeps _id but not the
     * last-update time.
     */
    public ArrayList<CampaignLite> getAllCampaigns() {
        Cursor c = null;
        ArrayList<CampaignLite> insertedCampaigns = new ArrayList<CampaignLite>();
        try {
            c = database.rawQuery("SELECT * FROM " + CampaignTable.TABLE_NAME, null);
            if (c != null && c.moveToFirst()) {
                do {
                    insertedCampaigns.add(fromCursor(c));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // return whatever has been inserted
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return insertedCampaigns;
    }

    /**
     * Each value goes separately through insertOrUpdate, so a duplicate id only refreshes that
     * row's time and the loop goes on.
     */
    public void insertCampaignValues(List<ContentValues> campaigns) {
        for (ContentValues campaign : campaigns) {
            insert(campaign);
        }
    }

    /**
     * Returns the new row id, or -1 when the insert failed, including when an existing row was
     * updated instead.
     */
    public long insert(ContentValues campaign) {
        return insertOrUpdate(database, campaign);
    }

    public void insertCampaigns(List<CampaignLite> campaigns) {
        for (CampaignLite campaign : campaigns) {
            insertCampaign(campaign);
        }
    }

    /**
     * toValues sets no last-update time, so for an id already stored this changes nothing and
     * returns -1.
     */
    public long insertCampaign(CampaignLite campaign) {
        return insert(toValues(campaign));
    }

    /**
     * The campaign's name becomes campaign_id and its priority becomes max_exposures.
     */
    public static ContentValues toValues(CampaignLite campaign) {
        ContentValues values = new ContentValues();
        values.put(CampaignColumns.COLUMN_CAMPAIGN_ID, campaign.getName());
        values.put(CampaignColumns.COLUMN_MAX_EXPOSURES, campaign.getPriority());
        return values;
    }

    public static ContentValues buildValues(String campaignId, int exposures) {
        ContentValues values = new ContentValues();
        values.put(CampaignColumns.COLUMN_CAMPAIGN_ID, campaignId);
        values.put(CampaignColumns.COLUMN_MAX_EXPOSURES, exposures);
        return values;
    }
    /**
     * The full form that valuesFromCursor builds and that insertOrUpdate's update path needs;
     * without last_time_updated, an insert gets the table default 0.
     */
    public static ContentValues buildValues(String campaignId, int exposures, long last_time_updated) {
        ContentValues values = new ContentValues();
        values.put(CampaignColumns.COLUMN_CAMPAIGN_ID, campaignId);
        values.put(CampaignColumns.COLUMN_MAX_EXPOSURES, exposures);
        values.put(CampaignColumns.COLUMN_LAST_TIME_UPDATED, last_time_updated);
        return values;
    }

    /**
     * getColumnIndex returns -1 for a column the cursor lacks, so the cursor must include _id,
     * campaign_id and max_exposures.
     */
    public static CampaignLite fromCursor(Cursor c) {
        CampaignLite campaign = new CampaignLite();
        campaign.setRowId(c.getLong(c.getColumnIndex(CampaignColumns._ID)));
        campaign.setName(c.getString(c.getColumnIndex(CampaignColumns.COLUMN_CAMPAIGN_ID)));
        campaign.setPriority(c.getInt(c.getColumnIndex(CampaignColumns.COLUMN_MAX_EXPOSURES)));
        return campaign;
    }
    /**
     * Needs campaign_id, max_exposures and last_time_updated in the cursor. The row _id is not
     * copied, so reinserting these values gives the row a new _id.
     */
    public static ContentValues valuesFromCursor(Cursor c) {
        return buildValues(c.getString(c.getColumnIndex(CampaignColumns.COLUMN_CAMPAIGN_ID)),
                c.getInt(c.getColumnIndex(CampaignColumns.COLUMN_MAX_EXPOSURES)),
                c.getLong(c.getColumnIndex(CampaignColumns.COLUMN_LAST_TIME_UPDATED)));
    }

    /**
     * The quoted '-1' is stored as the integer -1 because max_exposures has INTEGER affinity.
     * Errors are swallowed, and an unknown id simply updates no rows.
     */
    public void markExhausted(String campaignId) {
        try {
            database.execSQL("UPDATE " + CampaignTable.TABLE_NAME
                         + " SET " + CampaignColumns.COLUMN_MAX_EXPOSURES + " = '-1'"
                         + " WHERE " + CampaignColumns.COLUMN_CAMPAIGN_ID
                            + " =?", new Object[] { campaignId });
        } catch (Exception ignore) {}
    }

    /**
     * Subtracts one in SQL with no lower bound, so 1 becomes 0 and 0 becomes -1, the same value
     * markExhausted writes.
     */
    public void decrementExposures(String campaignId) {
        try {
            database.execSQL("UPDATE " + CampaignTable.TABLE_NAME
                         + " SET " + CampaignColumns.COLUMN_MAX_EXPOSURES
                            + " = " + CampaignColumns.COLUMN_MAX_EXPOSURES
                            + " - 1 WHERE " + CampaignColumns.COLUMN_CAMPAIGN_ID
                            + " =?", new Object[] { campaignId });
        } catch (Exception ignore) {}
    }

    /**
     * Adds one in SQL; errors are swallowed as in the decrement.
     */
    public void incrementExposures(String campaignId) {
        try {
            database.execSQL("UPDATE " + CampaignTable.TABLE_NAME
                         + " SET " + CampaignColumns.COLUMN_MAX_EXPOSURES
                            + " = " + CampaignColumns.COLUMN_MAX_EXPOSURES
                            + " + 1 WHERE " + CampaignColumns.COLUMN_CAMPAIGN_ID
                            + " =?", new Object[] { campaignId });
        } catch (Exception ignore) {}
    }

    // removes all records from campains table
    public void clearAll() {
        database.execSQL("DELETE FROM " + CampaignTable.TABLE_NAME);
    }

    // clears current table and fills it with data passed
    public void replaceAll(Cursor data) {
        clearAll();
        // The passed cursor is read from its first row and is not closed here, so the caller still
        // owns it. Rows are reinserted through insertOrUpdate, so each one gets a new _id.
        if (data != null && data.moveToFirst()) {
            do {
                insert(valuesFromCursor(data));
            } while (data.moveToNext());
        }
    }

    public static Cursor queryAll (SQLiteDatabase database) {
        return database.rawQuery("SELECT * FROM " + CampaignTable.TABLE_NAME , null);
    }

    /**
     * A null id returns queryAll's unordered rows. Any other value returns every row ordered by
     * last_time_updated, oldest first, and the id itself filters nothing.
     */
    public static Cursor queryCampaignsOrdered(SQLiteDatabase database, String campaignId) {
        if (campaignId == null) {
            return queryAll(database);
        }

        return database.rawQuery("SELECT * FROM " + CampaignTable.TABLE_NAME
                                + " ORDER BY " + CampaignColumns.COLUMN_LAST_TIME_UPDATED + " ASC", null);
    }

    /**
     * Tries a plain insert first. If that throws an SQLiteException, for instance because
     * campaign_id already exists, only last_time_updated is rewritten, and only when the values
     * carry both an id and a time; max_exposures stays as stored and -1 is returned. Example: with
     * a stored at 5 exposures, the values a, 9, 100 leave 5 exposures and set the time to 100.
     */
    public static long insertOrUpdate(SQLiteDatabase database, ContentValues campaign) {
        long insertedOrUpdatedRow = -1;

        try {
            insertedOrUpdatedRow = database.insertOrThrow(CampaignTable.TABLE_NAME, null, campaign);
        } catch (SQLiteException ex) {
            // case of already inserted campaign
            Long time = campaign.getAsLong(CampaignColumns.COLUMN_LAST_TIME_UPDATED);
            String campaignId = campaign.getAsString(CampaignColumns.COLUMN_CAMPAIGN_ID);

            if (time != null && campaignId != null) {
                database.execSQL("UPDATE " + CampaignTable.TABLE_NAME
                    + " SET " + CampaignColumns.COLUMN_LAST_TIME_UPDATED + " = '" + time + "'"
                    + " WHERE " + CampaignColumns.COLUMN_CAMPAIGN_ID
                        + " =?", new Object[] { campaignId });
            }
        }

        return insertedOrUpdatedRow;
    }

    /**
     * longForQuery reads the single COUNT value, which is then narrowed to int.
     */
    public static int count(SQLiteDatabase database) {
        return (int) DatabaseUtils.longForQuery(database, "SELECT COUNT(*) FROM " + CampaignTable.TABLE_NAME, null);
    }

    /**
     * Static twin of markExhausted.
     */
    public static void markExhausted(SQLiteDatabase database, String campaignId) {
        try {
            database.execSQL("UPDATE " + CampaignTable.TABLE_NAME
                         + " SET " + CampaignColumns.COLUMN_MAX_EXPOSURES + " = '-1'"
                         + " WHERE " + CampaignColumns.COLUMN_CAMPAIGN_ID
                            + " =?", new Object[] { campaignId });
        } catch (Exception ignore) {}
    }

    /**
     * Static twin of incrementExposures.
     */
    public static void incrementExposures(SQLiteDatabase database, String campaignId) {
        try {
            database.execSQL("UPDATE " + CampaignTable.TABLE_NAME
                         + " SET " + CampaignColumns.COLUMN_MAX_EXPOSURES
                            + " = " + CampaignColumns.COLUMN_MAX_EXPOSURES
                            + " + 1 WHERE " + CampaignColumns.COLUMN_CAMPAIGN_ID
                            + " =?", new Object[] { campaignId });
        } catch (Exception ignore) {}
    }

    /**
     * Closes the passed cursor when done, so the caller must not use it afterwards. Ids read
     * before an error are still returned.
     */
    public static ArrayList<String> getCampaignIds(Cursor data) {
        ArrayList<String> campIds = new ArrayList<String>();
        try {
            if (data != null && data.moveToFirst()) {
                do {
                    campIds.add(data.getString(data.getColumnIndex(
                            CampaignColumns.COLUMN_CAMPAIGN_ID)));
                } while (data.moveToNext());
            }
        } catch (Exception e) {
            // return whatever has been collected
        } finally {
            if (data != null && !data.isClosed()) {
                data.close();
            }
        }

        return campIds;
    }

    /**
     * Selects only campaign_id, ordered by last_time_updated ascending, so the least recently
     * updated ids come first. Rows never given a time sort early with the default 0.
     */
    public ArrayList<String> getIdsByLastUpdate() {
        Cursor c = null;
        ArrayList<String> ids = new ArrayList<String>();
        try {
            c = database.rawQuery("SELECT " + CampaignColumns.COLUMN_CAMPAIGN_ID + " FROM " + CampaignTable.TABLE_NAME
                                + " ORDER BY " + CampaignColumns.COLUMN_LAST_TIME_UPDATED + " ASC", null);
            if (c != null && c.moveToFirst()) {
                do {
                    ids.add(c.getString(c.getColumnIndex(CampaignColumns.COLUMN_CAMPAIGN_ID)));
                } while (c.moveToNext());
            }
        } catch (Exception ignore) {
            // return whatever has been collected
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return ids;
    }

    /**
     * Same count as the static count, but on the handle set by open().
     */
    public int count() {
        return (int) DatabaseUtils.longForQuery(database, "SELECT COUNT(*) FROM " + CampaignTable.TABLE_NAME, null);
    }
}
