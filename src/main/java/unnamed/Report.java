/*
 * Carries one report record in memory. Its fields mirror the reports table columns except
 * readiness, and ReportStore converts between them and rows. The EXTRA_ strings are key names, and
 * the TYPE_ strings are type values, with TYPE_NONE matching the table's default type.
 */
package unnamed;

public class Report {

    public static final String EXTRA_ACTION = "REPORT_ACTION";
    public static final String EXTRA_CAMPAIGN_ID = "REPORT_CAMPAIGN_ID";
    public static final String EXTRA_TYPE = "REPORT_TYPE";
    public static final String EXTRA_PKG = "REPORT_PKG";
    public static final String EXTRA_START_TIME = "REPORT_START_TIME";
    public static final String EXTRA_FINISH_TIME = "REPORT_FINISH_TIME";
    public static final String EXTRA_URL = "REPORT_URL";
    public static final String EXTRA_EXPOSURE_NUM = "REPORT_EXPOSURE_NUM";

    public static final int FLAG_BIT_ONE = 1;
    public static final int FLAG_BIT_TWO = 2;
    public static final int FLAG_BIT_FOUR = 4;

    public static final String TYPE_NONE = "NONE";
    public static final String TYPE_CLOSE = "CLOSE";
    public static final String TYPE_CLICK = "CLICK";

    private static final String TAG = Report.class.getSimpleName();

    private long id;
    private String campaignId;
    private int exposure;
    private String type;
    private String pkg;
    /**
     * Together with pkg, startTime is what ReportStore matches on when it deletes a report.
     */
    private long startTime;
    private long finishTime;
    private String reportUrl;

    /**
     * The id stays -1 until it is set, for example by ReportStore.reportFromCursor from the row
     * id. Exposure -1 matches the table default. The empty campaign id and package satisfy the NOT
     * NULL columns, so a report left unset can still be inserted.
     */
    public Report() {
        id = -1;
        campaignId = "";
        exposure = -1;
        type = TYPE_NONE;
        pkg = "";
        startTime = 0;
        finishTime = 0;
        reportUrl = "https://banners.mobile.yandex.net";
    }

    public long getId() {
        return id;
    }

    public void setId(long id_) {
        id = id_;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId_) {
        campaignId = campaignId_;
    }

    public int getExposure() {
        return exposure;
    }

    public void setExposure(int exposureNum) {
        exposure = exposureNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type_) {
        type = type_;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg_) {
        pkg = pkg_;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime_) {
        startTime = startTime_;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime_) {
        finishTime = finishTime_;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl_) {
        reportUrl = reportUrl_;
    }

}
