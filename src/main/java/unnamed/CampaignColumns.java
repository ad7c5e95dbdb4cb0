/*
 * Column names for the campaigns table, plus the _ID and _COUNT names inherited from BaseColumns.
 */
package unnamed;

import android.provider.BaseColumns;

public abstract class CampaignColumns implements BaseColumns {

    public static final String COLUMN_CAMPAIGN_ID = "campaign_id";
    public static final String COLUMN_MAX_EXPOSURES = "max_exposures";
    public static final String COLUMN_LAST_TIME_UPDATED = "last_time_updated";

}
