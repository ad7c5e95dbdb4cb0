/*
 * Opens the one SQLite database file that holds both the campaigns table and the reports table. It
 * builds both tables when the file is first created and drops and rebuilds both whenever the
 * schema version differs. Stores get the shared instance through getInstance.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CampaignDbHelper extends SQLiteOpenHelper {

    private static final String TAG = CampaignDbHelper.class.getSimpleName();
    private static final String DB_NAME = "campaigns.db";
    private static final int DB_VERSION = 1;

    private static CampaignDbHelper instance = null;

    private CampaignDbHelper(Context context) {
        super(context, DB_NAME, null /* factory */, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first callers share one helper. The application context is
     * kept so the singleton does not hold on to a shorter-lived context.
     */
    public static final synchronized CampaignDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CampaignDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CampaignTable.createTable(db);
        ReportTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // tables are dropped and recreated on any version change
        CampaignTable.upgradeTable(db, oldVersion, newVersion);
        ReportTable.upgradeTable(db, oldVersion, newVersion);
    }

}
