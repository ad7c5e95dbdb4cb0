/*
 * Defines and creates the campaigns table. campaign_id is unique and not null, so a second insert
 * with the same id fails, which CampaignStore.insertOrUpdate relies on.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public abstract class CampaignTable {

    public static final String TABLE_NAME = "campaignsinfo";
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME
        + "(" + CampaignColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + CampaignColumns.COLUMN_CAMPAIGN_ID + " TEXT UNIQUE NOT NULL, "
        + CampaignColumns.COLUMN_MAX_EXPOSURES + " INTEGER DEFAULT 0, "
        + CampaignColumns.COLUMN_LAST_TIME_UPDATED + " INTEGER DEFAULT 0);";
    private static final String TAG = CampaignTable.class.getSimpleName();

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    /**
     * Ignores both version numbers and drops the table, so every stored campaign is lost on any
     * upgrade.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVer) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        createTable(db);
    }

}
