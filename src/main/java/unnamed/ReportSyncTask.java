/*
 * Handles the backlog of stored reports. performRequest reads every report the provider lists as
 * ready and sends them one at a time. Each accepted report is updated through the delete-item URI
 * and gets its own sync service start, and the loop stops at the first failed send or abort.
 * syncReports is a separate entry point: it asks the provider to mark reports ready and starts the
 * sync service with CAUSE_REPORTS_NEED_MARK, sending nothing itself.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.yandex.promolib.contentprovider.YPLContentProvider;
import com.yandex.promolib.sync.YPLSynchronizingReportsService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ReportSyncTask extends BaseRequest
{

    private static final String logTag = ReportSyncTask.class.getSimpleName();

    public ReportSyncTask(CancelState state, PromoSession clientInfo)
    {
        super(state, clientInfo);
    }

    @Override
    public boolean performRequest()
    {
        boolean result = false;
        if (!this.isAborted())
        {
            // With no ready reports the loop never runs and the task succeeds.
            result = true;
            List<Report> reports = this.queryReports();
            ReportSendRequest request = null;
            for (Iterator<Report> rIt = reports.iterator(); rIt.hasNext(); )
            {
                Report report = rIt.next();
                request = new ReportSendRequest(this.host, this.callback, report);
                result = request.performRequest();
                if (result)
                {
                    this.updateReport(report);
                    this.startLuckySync(report);
                }

                // Unlike the other report tasks, a failed send fails this task, so later tasks in
                // the same TaskRunnable do not run. The return value is that of the last send
                // attempted.
                if (!result || this.isAborted())
                    break;
            }
        }

        return result;
    }

    /**
     * Returns an empty list when the query throws before reportsFromCursor returns; the cursor is
     * closed either way.
     */
    private List<Report> queryReports()
    {
        Cursor storeCursor = null;
        Context context = this.callback.getContext();
        String pkg = context.getPackageName();
        String uriStr = String.format(Locale.US, YPLContentProvider.REPORTS_READY_URI, pkg);
        List<Report> reports = new ArrayList<Report>();
        try
        {
            storeCursor = context.getContentResolver().query(Uri.parse(uriStr), null, null, null, null);
            reports = ReportStore.reportsFromCursor(storeCursor);
        }
        catch (Exception e) {}
        finally
        {
            CursorUtils.closeCursor(storeCursor);
        }

        return reports;
    }

    private void updateReport(Report report)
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

    public void syncReports()
    {
        // Marks first, then starts the service; a failed mark is ignored and the service is still
        // started.
        this.markReportsPending();
        this.startSyncService();
    }

    private void markReportsPending()
    {
        Context ctx = this.callback.getContext();
        String uriStr = String.format(Locale.US, YPLContentProvider.REPORTS_MARK_READY_URI, ctx.getPackageName());
        try
        {
            ctx.getContentResolver().update(Uri.parse(uriStr), new ContentValues(), null, null);
        }
        catch (Exception e)
        {
            return;
        }
        return;
    }

    private void startSyncService()
    {
        Bundle extra = new Bundle();
        extra.putString("SYNC_FROM_PKG", this.callback.getContext().getPackageName());
        extra.putString("CAUSE", "CAUSE_REPORTS_NEED_MARK");

        Context ctx = this.callback.getContext();
        Intent intent = new Intent(ctx, YPLSynchronizingReportsService.class);
        intent.putExtras(extra);
        if (ctx != null)
        {
            ctx.startService(intent);
        }
    }

    /**
     * Builds the same bundle ReportLuckyTask sends, for the given report.
     */
    private void startLuckySync(Report report)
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
