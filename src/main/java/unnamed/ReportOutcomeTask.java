/*
 * Records a report outcome. It first stores the report's values, then sends the report, and starts
 * the report sync service afterwards whatever the send did. On success the stored report is
 * updated through the delete-item URI and the service gets the delete values with
 * CAUSE_REPORT_LUCKY. On failure it gets the full values with CAUSE_REPORT_UNLUCKY. The task fails
 * only when the shared state is aborted.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.sync.YPLSynchronizingReportsService;

import java.util.Locale;

public class ReportOutcomeTask extends BaseRequest
{

    private static final String logTag = ReportOutcomeTask.class.getSimpleName();

    private Report report = null;

    public ReportOutcomeTask(CancelState state, PromoSession clientInfo, Report report)
    {
        super(state, clientInfo);
        this.report = report;
    }

    @Override
    public boolean performRequest()
    {
        boolean result = false;
        if (!this.isAborted())
        {
            // Storing before sending keeps the report's latest values in the provider whatever the
            // send does.
            this.updatePendingReport();
            ReportSendRequest request = new ReportSendRequest(this.host, this.callback, this.report);
            boolean success = request.performRequest();

            // The same bundle serves both outcomes; only SYNC_DATA and CAUSE differ.
            Bundle extra = new Bundle();
            extra.putString("SYNC_FROM_PKG", this.callback.getContext().getPackageName());
            if (success)
            {
                this.updateLuckyReport();
                ContentValues values = ReportStore.toDeleteValues(report);
                extra.putParcelable("SYNC_DATA", values);
                extra.putString("CAUSE", "CAUSE_REPORT_LUCKY");
            }
            else
            {
                ContentValues values = ReportStore.toValues(report);
                extra.putParcelable("SYNC_DATA", values);
                extra.putString("CAUSE", "CAUSE_REPORT_UNLUCKY");
            }

            Context ctx = this.callback.getContext();
            Intent intent = new Intent(ctx, YPLSynchronizingReportsService.class);
            intent.putExtras(extra);
            if (ctx != null)
            {
                ctx.startService(intent);
            }

            if (!this.isAborted()) result = true;
            else result = false;
        }

        return result;
    }

    /**
     * Writes the whole report through the update-item URI; provider errors are ignored.
     */
    private void updatePendingReport()
    {
        String authKey = this.callback.getContext().getPackageName();
        String uriStr = String.format(Locale.US, YPLContentProvider.REPORTS_UPDATE_ITEM_URI, authKey);
        ContentValues values = ReportStore.toValues(report);
        try
        {
            this.callback.getContext().getContentResolver().update(Uri.parse(uriStr), values, null, null);
        }
        catch (Exception e) {}
    }

    /**
     * Uses the same URI and values as ReportLuckyTask.updateReport.
     */
    private void updateLuckyReport()
    {
        String authKey = this.callback.getContext().getPackageName();
        String uriStr = String.format(Locale.US, YPLContentProvider.REPORTS_DELETE_ITEM_URI, authKey);
        ContentValues values = ReportStore.toDeleteValues(report);
        try
        {
            this.callback.getContext().getContentResolver().update(Uri.parse(uriStr), values, null, null);
        }
        catch (Exception e) {}
    }

}
