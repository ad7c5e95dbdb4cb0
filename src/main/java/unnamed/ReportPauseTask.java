/*
 * Stores a report's current values and starts the report sync service with cause
 * CAUSE_REPORT_PAUSE_OR_STARTED, without any network request. It fails only when the shared state
 * is aborted.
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

public class ReportPauseTask extends BaseRequest
{

    private static final String logTag = ReportPauseTask.class.getSimpleName();

    private Report report = null;

    public ReportPauseTask(CancelState state, PromoSession clientInfo, Report report)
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
            this.notifyPauseOrStarted();
            if (!this.isAborted()) result = true;
            else result = false;
        }

        return result;
    }

    /**
     * The ContentValues written to the provider are the same object sent as SYNC_DATA, so the
     * service gets what was written. A provider error is ignored and the service is still started;
     * it is skipped only when the session has no context.
     */
    private void notifyPauseOrStarted()
    {
        String authKey = this.callback.getContext().getPackageName();
        String uriStr = String.format(Locale.US, YPLContentProvider.REPORTS_UPDATE_ITEM_URI, authKey);
        ContentValues values = ReportStore.toValues(report);
        try
        {
            this.callback.getContext().getContentResolver().update(Uri.parse(uriStr), values, null, null);
        }
        catch (Exception e) {}

        Bundle extra = new Bundle();
        extra.putString("SYNC_FROM_PKG", this.callback.getContext().getPackageName());
        extra.putString("CAUSE", "CAUSE_REPORT_PAUSE_OR_STARTED");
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
