/*
 * Sends one report. When the server accepts it, the task updates the stored report through the
 * delete-item URI and starts the report sync service with cause CAUSE_REPORT_LUCKY. The task
 * returns true unless the shared state is aborted, so a failed send does not stop later tasks in a
 * TaskRunnable.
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

public class ReportLuckyTask extends BaseRequest
{

    private static final String logTag = ReportLuckyTask.class.getSimpleName();

    private Report report = null;

    public ReportLuckyTask(CancelState state, PromoSession clientInfo, Report report)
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
            // host is this task's CancelState, so the send shares its cancellation.
            ReportSendRequest request = new ReportSendRequest(this.host, this.callback, this.report);
            result = request.performRequest();
            if (result)
            {
                this.updateReport();
                this.startLuckySync();
            }
            // The send result is discarded here; only an abort makes the task fail.
            if (!this.isAborted()) result = true;
            else result = false;
        }

        return result;
    }

    /**
     * Provider errors are ignored, so the sync service is still started.
     */
    private void updateReport()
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

    /**
     * The sync data repeats the values written by updateReport. The service is started only when
     * the session has a context.
     */
    private void startLuckySync()
    {
        Bundle extra = new Bundle();
        extra.putString("SYNC_FROM_PKG", this.callback.getContext().getPackageName());
        extra.putString("CAUSE", "CAUSE_REPORT_LUCKY");
        ContentValues values = ReportStore.toDeleteValues(report);
        extra.putParcelable("SYNC_DATA", values);

        Context ctx = this.callback.getContext();
        Intent intent = new Intent(ctx, YPLSynchronizingReportsService.class);
        intent.putExtras(extra);
        if (ctx != null)
        {
            ctx.startService(intent);
        }
    }
}
