/*
 * Column names for the reports table. Readiness exists only as a column, with no matching Report
 * field, and campaign_id has the same name as in the campaigns table.
 */
package unnamed;

import android.provider.BaseColumns;

public abstract class ReportColumns implements BaseColumns {

    public static final String COLUMN_CAMPAIGN_ID = "campaign_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_PKG = "pkg";
    public static final String COLUMN_START_TIME = "start_time";
    public static final String COLUMN_FINISH_TIME = "finish_time";
    public static final String COLUMN_REPORT_URL = "report_url";
    public static final String COLUMN_READINESS = "readiness";
    public static final String COLUMN_EXPOSURE = "exposure";

}
