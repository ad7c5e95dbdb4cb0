/*
 * Background thread that fetches update info over HTTP and hands the text to UpdateChecker for
 * parsing. When a newer build with a URL was found, it posts the dialog to the main looper. On any
 * failure, it rewrites the stored last-check time so the next due check comes sooner than a full
 * interval.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

class UpdateCheckThread extends Thread {

    final UpdateChecker updater;
    final HttpClient client;
    final HttpGet request;
    final SharedPreferences prefs;

    UpdateCheckThread(UpdateChecker aUpdater, HttpClient aClient, HttpGet aRequest, SharedPreferences aPref) {
        this.updater = aUpdater;
        this.client = aClient;
        this.request = aRequest;
        this.prefs = aPref;
    }

    @Override
    public void run() {

        try {
            HttpResponse response = client.execute(request);
            String textResp = EntityUtils.toString(response.getEntity());
            updater.parseUpdateInfo(textResp);

            // Both fields were reset before the thread started. An empty URL or a build of 0 left
            // by a failed parse therefore never shows the dialog.
            if (updater.updateUrl.length() > 0 && updater.availableBuild > updater.buildNumber) {
                Handler h = new Handler(updater.context.getMainLooper());
                h.post(new ShowDialogTask(this));
            }
        } catch (Exception e) {
            // Retry in 15 minutes instead of waiting a full check interval
            SharedPreferences.Editor editor = prefs.edit();
            // checkIfDue fires once now minus lastCheck exceeds the interval, which happens 900000
            // ms after this point. With the default interval, lastCheck becomes now + 900000 −
            // 21600000, that is now − 20700000.
            editor.putLong("lastCheck", System.currentTimeMillis() + 900000L - updater.checkIntervalMs);
            editor.commit();
            e.printStackTrace();
        }
    }
}
