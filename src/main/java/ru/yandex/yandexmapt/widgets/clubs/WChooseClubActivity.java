/*
 * Lets the user pick a club for a widget button and returns the choice to the caller. onStart
 * reads the button key and widget id from the intent and restores the token before onResume
 * creates the downloader, so onDownloaderReady can load the club list on each resume. The club
 * list becomes a MatrixCursor bound to the list view. A click sends the club id as user
 * preferences, and a success status returns the key, club id, widget id and club name with
 * RESULT_OK.
 */
package ru.yandex.yandexmapt.widgets.clubs;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.R;

import unnamed.ClubInfo;
import unnamed.ClubsParser;
import unnamed.UserPrefsParser;
import unnamed.WidgetCursorAdapter;

public class WChooseClubActivity extends WActivity implements AdapterView.OnItemClickListener {
    private static final int ID_COLUMN = 0;
    private static final int NAME_COLUMN = 1;
    /**
     * The column order matches ID_COLUMN and NAME_COLUMN.
     */
    private static final String[] columns = new String[] {"id", "name"};

    ListView listView;
    MatrixCursor clubCursor;
    private String token;
    private String buttonKey;
    private String widgetId;
    private String selectedClubId;
    private String selectedClubName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widgets_clubs_activity_clubs_list);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void onStart() {
        super.onStart();

        buttonKey = getIntent().getStringExtra("button.key");
        widgetId = getIntent().getStringExtra("button.widget_id");

        // Null when no account is restored; getOauthToken has then already shown the login dialog,
        // and onDownloaderReady skips loading.
        token = getOauthToken();
    }

    @Override
    public void onDownloaderReady() {
        if (token != null) {
            loadClubs();
        }
    }

    private void loadClubs() {
        showProgress(R.string.widgets_clubs_loading);
        startClubListJob(token);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Clicks on item views that are not a LinearLayout are ignored.
        if (!(view instanceof LinearLayout)) {
            return;
        }
        // The id reported by the adapter is used as the cursor position.
        if (clubCursor != null && clubCursor.moveToPosition((int) id)) {

            // The integer club id is sent as a string, so 42 becomes "42".
            selectedClubId = String.valueOf(clubCursor.getInt(ID_COLUMN));
            selectedClubName = clubCursor.getString(NAME_COLUMN);
            // moodPicker is null, so the request carries only the clubids parameter besides the
            // token.
            startUserPrefsJob(token, 0, null, selectedClubId);
        }
    }

    @Override
    public boolean onFinishDownload(DownloadJob job, boolean failed) {
        dismissProgress();
        boolean isHandled = true;
        if (failed) {
            // A failed download only shows a toast; the screen stays open and the list keeps its
            // current contents.
            showToastAsync(R.string.widgets_clubs_download_error);
        } else {
            switch (job.getId()) {
            case JOB_USER_PREFS: {
                isHandled = handleUserPrefsResult(job, failed);
                break;
            }
            case JOB_CLUB_LIST: {
                isHandled = handleClubListResult(job, failed);
                break;
            }
            default: {
                // isHandled stays true even for an unknown job id.
                Log.e("***", "error: unknown job.id: " + job.getId());
            }
            }
        }
        return isHandled;
    }

    private boolean handleUserPrefsResult(DownloadJob job, boolean failed) {

        UserPrefsParser parser = new UserPrefsParser();
        if (parser.handleResponse(job, failed)) {
            // A parser result other than 2 shows the network error dialog and returns without
            // finishing, so the screen stays open.
            if (parser.getResult() != 2) {
                showNetworkError();
                return true;
            }

            int res = parser.getStatusCode();
            parser.release();
            // Status 0 and status 3 both count as success. Statuses 1 and 2 show the network error
            // dialog, and every status other than 0 and 3 then falls through to RESULT_CANCELED
            // and finish.
            if (res == 0 || res == 3) {
                Intent i = new Intent();
                i.putExtra("button.key", buttonKey);
                i.putExtra("button.value", selectedClubId);
                i.putExtra("button.widget_id", widgetId);
                i.putExtra("clubusers.name", selectedClubName);

                setResult(RESULT_OK, i);
                finish();
                return true;
            } else if (res == 1) {
                showNetworkError();
            } else if (res == 2) {
                showNetworkError();
            }
        } else {
            showToastAsync(R.string.widgets_clubs_download_error);
        }
        // Reached on every handled response except a success.
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }

    private boolean handleClubListResult(DownloadJob job, boolean failed) {

        ClubsParser parser = new ClubsParser();
        if (parser.handleResponse(job, failed)) {
            List<ClubInfo> clubs = parser.getClubs();

            // Same check as for the user prefs result: only a value of 2 lets the list be built.
            if (parser.getToken() != 2) {
                showNetworkError();
            } else {
                // Each load builds a new cursor, and the adapter set below uses that cursor, so
                // clicks read the rows that are on screen.
                clubCursor = new MatrixCursor(columns);
                for (ClubInfo ci : clubs) {
                    clubCursor.addRow(new Object[] {ci.id, ci.name});
                }

                // The ListView may only be touched on the UI thread, so the binding is posted
                // there.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // Below API level 11 the activity is asked to manage the cursor's
                        // lifecycle.
                        if (Utils.API_LEVEL < 11) {
                            startManagingCursor(clubCursor);
                        }

                        listView.setOnItemClickListener(WChooseClubActivity.this);

                        listView.setAdapter(new WidgetCursorAdapter(WChooseClubActivity.this, clubCursor));
                    }
                });

            }
        } else {
            showToastAsync(R.string.widgets_clubs_download_error);
        }
        return true;
    }
}
