/*
 * Lets the user pick a mood, optionally edit its text, and send it to the server as user
 * preferences. The list is rebuilt on each start from the static mood table, with each display
 * name read from the mood content provider and a string resource used when none is stored. A click
 * on the no-mood entry saves at once; any other entry opens a MoodDialog prefilled with the
 * current name. saveMood starts the request, and when the server reports status 0 or 3 the name is
 * stored in the provider through saveMoodName, so later lists show it. Static helpers read and
 * write mood names and map mood ids to icons.
 */
package ru.yandex.yandexmapt.widgets.clubs;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapt.R;

import unnamed.MoodAdapter;
import unnamed.MoodContract;
import unnamed.MoodDialog;
import unnamed.MoodInfo;
import unnamed.UserPrefsParser;

public class WChooseMoodActivity extends WActivity implements AdapterView.OnItemClickListener {

    private static final int ID_NO_MOOD = 0;
    private static final int ID_DEFAULT_MOOD = 1;

    private static final String[] columns = new String[] {"id", "name", "iconId"};
    /**
     * Keys are the mood ids sent as moodiconid: 0 to 4, plus -1 for a custom mood. Because this is
     * a HashMap, its iteration order, not the order of the puts, decides the row order in the
     * list.
     */
    private static Map<Integer, MoodInfo> moodsById = new HashMap<Integer, MoodInfo>();
    static {
        moodsById.put(ID_NO_MOOD, new MoodInfo(ID_NO_MOOD, R.string.widgets_clubs_mood_no_icon, R.drawable.widgets_clubs_icon_none));
        moodsById.put(ID_DEFAULT_MOOD, new MoodInfo(ID_DEFAULT_MOOD, R.string.widgets_clubs_mood_default, R.drawable.widgets_clubs_icon_1));
        moodsById.put(2, new MoodInfo(2, R.string.widgets_clubs_mood_2, R.drawable.widgets_clubs_icon_2));
        moodsById.put(3, new MoodInfo(3, R.string.widgets_clubs_mood_3, R.drawable.widgets_clubs_icon_zero));
        moodsById.put(4, new MoodInfo(4, R.string.widgets_clubs_mood_4, R.drawable.widgets_clubs_icon_4));
        moodsById.put(-1, new MoodInfo(-1, R.string.widgets_clubs_mood_custom, R.drawable.widgets_clubs_icon_custom));

    }
    // moods that are saved directly, without the text dialog
    private static Set<Integer> moodsWithoutDialog = new HashSet<Integer>();
    static {
        moodsWithoutDialog.add(ID_NO_MOOD);
    }

    /**
     * Dialog id shared by showDialog, onCreateDialog and onPrepareDialog.
     */
    private static final int DIALOG_MOOD = 1;

    private ListView listView;
    private MatrixCursor moodCursor;
    private String token;
    private int selectedMoodId;
    private String selectedMoodName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widgets_clubs_activity_mood_list);

        listView = (ListView) findViewById(R.id.moodsListView);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // May be null, in which case the login dialog is shown; the list is still built.
        token = getOauthToken();

        moodCursor = new MatrixCursor(columns);
        for (MoodInfo moodInfo : moodsById.values()) {
            // One provider query per mood, run on the UI thread each time the screen starts.
            String moodName = getMoodName(getContentResolver(), moodInfo.id);

            // A name stored in the provider takes priority over the built-in string, for example
            // after the user has saved custom text for mood 2.
            moodCursor.addRow(new Object[] {moodInfo.id, moodName != null ? moodName : getString(moodInfo.nameResId), moodInfo.iconResId});
        }

        listView.setOnItemClickListener(this);

        listView.setAdapter(new MoodAdapter(WChooseMoodActivity.this, moodCursor));

    }

    /**
     * static public methods
     */

    static public String getMoodName(ContentResolver contentResolver, int moodId) {
        // Looks up the row whose _id equals moodId and reads column index 1 as the name.
        Cursor moodsCursor = contentResolver.query(MoodContract.CONTENT_URI, MoodContract.DEFAULT_PROJECTION, "_id = ?", new String[] {String.valueOf(moodId)}, null);
        // No matching row gives null, and callers then use the default name.
        String res = moodsCursor.moveToFirst() ? moodsCursor.getString(1) : null;
        moodsCursor.close();
        return res;
    }

    static public void saveMoodName(ContentResolver contentResolver, int moodId, String moodName) {
        ContentValues cv = new ContentValues();
        cv.put("name", moodName);
        // Update first, and insert only when no row matched. For mood 2 with no stored row, update
        // returns 0, so _id 2 is added and a new row is inserted.
        int rowsAffected = contentResolver.update(MoodContract.CONTENT_URI, cv, "_id = ?", new String[] {String.valueOf(moodId)});
        if (rowsAffected <= 0) {
            cv.put("_id", moodId);
            contentResolver.insert(MoodContract.CONTENT_URI, cv);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!(view instanceof LinearLayout)) {
            return;
        }

        // The adapter id is used as the cursor position; rows keep the order in which moodsById
        // was iterated in onStart.
        moodCursor.moveToPosition((int) id);

        selectedMoodId = moodCursor.getInt(0);
        selectedMoodName = moodCursor.getString(1);

        // Only the no-mood entry, id 0, skips the dialog and is sent with its displayed name.
        if (moodsWithoutDialog.contains(selectedMoodId)) {
            saveMood(selectedMoodName);
        } else {
            showDialog(DIALOG_MOOD);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (dialog == null) {
            return;
        }
        switch (id) {
        case DIALOG_MOOD:
            MoodDialog moodDialog = (MoodDialog) dialog;
            // Runs before each showing, so the reused dialog always starts with the name of the
            // mood just clicked.
            moodDialog.setText(selectedMoodName);
            break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_MOOD:
            // Created once through the activity's managed dialogs and reused for later showDialog
            // calls.
            dialog = new MoodDialog(this);
            break;
        }
        return dialog;
    }

    public void saveMood(String moodName) {
        // Stored so onFinishDownload saves the same text that was sent.
        selectedMoodName = moodName;
        showProgress(R.string.widgets_clubs_loading);
        // clubId is null, so the request carries the encoded mood text and mood id only; for
        // example, id 2 adds &moodiconid=2 after the &mood text.
        startUserPrefsJob(token, selectedMoodId, selectedMoodName, null);

    }

    @Override
    public void onDownloaderReady() {
    }

    @Override
    public boolean onFinishDownload(DownloadJob job, boolean failed) {
        dismissProgress();
        if (failed) {
            showToastAsync(R.string.widgets_clubs_download_error);
        } else {
            UserPrefsParser parser = new UserPrefsParser();
            if (parser.handleResponse(job, failed)) {
                // A parser result other than 2 shows the network error dialog and leaves the
                // screen open.
                if (parser.getResult() != 2) {
                    showNetworkError();
                } else {
                    int res = parser.getStatusCode();
                    parser.release();
                    // Only statuses 0 and 3 write the name to the provider; every parsed status, 1
                    // and 2 included, then ends with RESULT_OK.
                    if (res == 0 || res == 3) {
                        saveMoodName(getContentResolver(), selectedMoodId, selectedMoodName);
                    } else if (res == 1) {
                        showNetworkError();
                    } else if (res == 2) {
                        showNetworkError();
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                showToastAsync(R.string.widgets_clubs_download_error);
            }
        }
        return true;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog ends the screen with RESULT_CANCELED, as in WActivity.
        setResult(RESULT_CANCELED);
        finish();
    }

    private Drawable getMoodIcon(int moodId) {
        return getMoodIconDrawable(this, moodId);
    }

    static public Drawable getMoodIconDrawable(Context ctx, int moodId) {
        MoodInfo mi = moodsById.get(moodId);
        // Only ids in moodsById have an icon; the drawable is loaded from the resources of ctx.
        return ctx.getResources().getDrawable(mi.iconResId);
    }

    static public Drawable loadMoodIcon(WChooseMoodActivity activity, int moodId) {
        // Static access to the private instance helper; gives the same drawable as
        // getMoodIconDrawable(activity, moodId).
        return activity.getMoodIcon(moodId);
    }

}
