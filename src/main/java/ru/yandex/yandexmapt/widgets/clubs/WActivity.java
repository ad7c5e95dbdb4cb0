/*
 * Base for the club screens, giving each subclass a Downloader that lives from onResume to
 * onPause, two request builders and shared dialog and toast helpers. On every resume a fresh
 * Downloader is made and onDownloaderReady is called, so subclasses start their first request
 * there; results come back through onFinishDownload. A start method stores its DownloadJob in
 * currentJob and then asks the downloader for that job id, which onCreateDownloadJob answers with
 * the stored job. When no OAuth token can be restored, an error dialog offers account setup, and
 * the result of that setup returns through onActivityResult.
 */
package ru.yandex.yandexmapt.widgets.clubs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import ru.yandex.yandexmapkit.net.DownloadHandler;
import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.mainmenu.settings.SettingsActivity;

import unnamed.AccountProvider2;
import unnamed.AuthTokenCallback;
import unnamed.StringPair;

public abstract class WActivity extends MetricaActivity implements DialogInterface.OnCancelListener, DownloadHandler {
    public static final int JOB_CLUB_LIST = 1;
    public static final int JOB_USER_PREFS = 2;

    private static final String ACTION_CHOOSE_CLUB = "ru.yandex.yandexmapt.action.W_CHOOSE_CLUB";
    private static final String CLUB_USERS_SERVER = "yandex.clubusers";

    /**
     * Null while the activity is paused, so the start methods must only be called between onResume
     * and onPause.
     */
    protected Downloader downloader;
    protected ProgressDialog progressDialog;
    /**
     * Created together with the activity, so runnables posted to it run on the thread that
     * constructed the activity, normally the main thread.
     */
    protected Handler handler = new Handler();
    /**
     * Holds only the most recently started job; onCreateDownloadJob returns it for any id.
     */
    private DownloadJob currentJob = null;

    public abstract boolean onFinishDownload(DownloadJob job, boolean failed);

    public abstract void onDownloaderReady();

    @Override
    public void onStartDownload(int id) {
    }

    @Override
    public DownloadJob onCreateDownloadJob(int id) {
        return currentJob;
    }

    protected void onResume() {
        super.onResume();
        downloader = new Downloader(this);
        // Called after the downloader exists, so a subclass may start a request from here.
        onDownloaderReady();
    }

    public void startUserPrefsJob(String token, int moodId, String moodPicker, String clubId) {
        StringBuilder params = new StringBuilder();

        String server = Downloader.getServer("userprefs");
        // Worked example: token t, moodPicker null and clubId 5 build
        // server/userprefs?oauth_token=t&clubids=5&utf&ver=2. When moodPicker is set, &mood and
        // &moodiconid come before &clubids.
        params.append(server).append("/userprefs?");

        params.append("oauth_token=").append(token);

        if (moodPicker != null) {
            // moodPicker is user text and goes through Utils.urlEncodeUserText before it is put in
            // the query string; moodId is appended as it is.
            params.append("&mood=").append(Utils.urlEncodeUserText(moodPicker))
                    .append("&moodiconid=").append(moodId);
        }
        if (clubId != null) {
            params.append("&clubids=").append(clubId);
        }

        params.append("&utf").append("&ver=2");

        currentJob = new DownloadJob(JOB_USER_PREFS, params.toString(), this);
        downloader.downloadProccess(this, JOB_USER_PREFS);
    }

    public void startClubListJob(String token) {
        String server = Downloader.getServer("clubusers");
        // For token t the URL is server/clublist?oauth_token=t&ver=1&utf.
        currentJob = new DownloadJob(JOB_CLUB_LIST, server + "/clublist?oauth_token=" + token + "&ver=1&utf", this);
        downloader.downloadProccess(this, JOB_CLUB_LIST);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here ends any running download together with the screen, and the null field
        // makes the next onResume start from a new Downloader.
        downloader.stop();
        downloader = null;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    protected String getOauthToken() {
        StringPair sp = AccountProvider2.restoreAccount(this);
        // Both a missing saved account and an account without a token give null.
        String token = sp != null ? sp.second : null;

        if (token == null) {
            // finishOnClick is true, so declining account setup, or setup that ends without
            // RESULT_OK, closes the screen; callers must still check for null.
            showErrorDialog(this, getString(R.string.widgets_clubs_clubs_account_login), true);
        }

        return token;
    }

    protected void showProgress(int message) {
        // ProgressDialog.show creates and shows the dialog, so this must run on the UI thread.
        progressDialog = ProgressDialog.show(this, null, getResources().getString(message));
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling with back reaches onCancel, which finishes with RESULT_CANCELED; touches
        // outside the dialog are ignored.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(this);
        progressDialog.show();
    }

    protected void dismissProgress() {
        // Posted to the UI thread so that it can be called from onFinishDownload as well as from
        // the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // progressDialog stays null until showProgress has run once.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog.hide();
                }
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void showToast(final int message) {
        if (handler != null) {
            // The toast is posted through handler even when called on the UI thread, so it appears
            // after the current message has finished.
            handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(WActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public void showToastAsync(final int message) {
        // Reaches the UI thread first and then posts again through handler in showToast.
        runOnUiThread(new Runnable() {
            public void run() {
                showToast(message);
            }
        });
    }
    
    
    /**
     * Request code that links the account setup started from showErrorDialog to onActivityResult.
     */
    private static final int AUTHORIZE_ACTION = 12321;
    /**
     * Set by the positive button of showErrorDialog; tells onActivityResult to close the screen
     * when account setup ends without RESULT_OK.
     */
    private boolean finishAfterAuthorize = false;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==AUTHORIZE_ACTION && resultCode == Activity.RESULT_OK) {
            final Bundle bundle = data.getExtras();
            // A successful setup hands its extras to AuthTokenCallback and leaves the screen open.
            new AuthTokenCallback(this, bundle, null);
        } else if (requestCode == AUTHORIZE_ACTION && finishAfterAuthorize) {
            // Cleared before finishing so the flag does not carry over to a later account setup.
            finishAfterAuthorize = false;
            finish();
        }
    }
    
    
    /**
     * Safe to call from any thread, because only the final show() is posted to the UI thread. The
     * positive button opens account setup; when finishOnClick is true the negative button finishes
     * the activity at once and the positive one finishes it if account setup returns no result.
     */
    protected void showErrorDialog(final Activity activity, String message, final boolean finishOnClick) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.res_settings, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != dialog) {
                            dialog.cancel();
                        }

                        Intent addAccountIntent = SettingsActivity.createAccountIntent(activity);
                        // Started from this activity rather than the activity passed in, so the
                        // result arrives in this class's onActivityResult.
                        startActivityForResult(addAccountIntent, AUTHORIZE_ACTION);
                        

                        // Finishing here would lose the result, so onActivityResult finishes
                        // instead when account setup does not succeed.
                        finishAfterAuthorize = finishOnClick;
                    }
                }).setNegativeButton(R.string.act_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != dialog) {
                            dialog.cancel();
                        }
                        if (finishOnClick) {
                            if (null != activity) {
                                activity.finish();
                            }
                        }
                    }
                });

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                builder.create().show();
            }
        });
    }

    protected void showNetworkError() {
        // finishOnClick is false, so neither button closes the screen after a network error.
        showErrorDialog(this, getString(R.string.widgets_clubs_network_error), false);
    }
}
