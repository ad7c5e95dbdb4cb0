/*
 * Shows the saved labels in a filterable list, lets the user open one on the map, edit or delete
 * it, and fills in missing addresses by reverse geocoding. loadLabels is the one place that
 * queries labels with a filter, builds a new adapter and switches between the list and the empty
 * text. Start, filter edits, edit-mode changes, deletions and onFinished all go through it.
 * Geocoding runs one label at a time: geocodeLabels picks the first label without an address,
 * onFinishGeoCode saves the title and posts MESSAGE_RELOAD, and that reload calls geocodeLabels
 * again for the next label. editMode and selectedLabel are also reachable through the static
 * accessors at the end.
 */
package ru.yandex.yandexmapt.labels;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import ru.yandex.core.CoreApplication;
import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapkit.map.GeoCodeListener;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.search.protocol.ReverseGeoCoder;

import unnamed.LabelCursorAdapter;
import unnamed.LabelsAdapter;
import unnamed.OnFinishedListener;

public class LabelsListActivity extends FragmentActivity implements TextWatcher,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnFinishedListener, GeoCodeListener {
    /**
     * Action of the intent sent to MapActivity when a row is tapped.
     */
    public static final String ACTION_SHOW_LABEL =
            "ru.yandex.yandexmapt.action.SHOW_LABEL";
    public static final String ACTION_SAVE_FOUND_LABEL =
            "ru.yandex.yandexmapt.action.SAVE_FOUND_LABEL";
    public static final String ACTION_GET_LABEL_FOR_ROUTE =
            "ru.yandex.yandexmapt.action.GET_LABEL_FOR_ROUTE";
    public static final String ACTION_HIDE_MENU_LABEL_LIST =
            "ru.yandex.yandexmapt.action.HIDE_MENU_LABEL_LIST";
    /**
     * Key under which finishWithResult puts the label in the result intent.
     */
    public static final String EXTRA_LABEL = "extra.label";

    /**
     * Fragment-manager tag under which showEditDialog shows the edit dialog.
     */
    public static final String LABEL_EDIT_FRAGMENT_TAG = "label_edit_fragment";
    /**
     * Id of the single options-menu item, whose title flips between edit and done with editMode.
     */
    private static final int MENU_EDIT_ID = 1; 
    /**
     * Message code posted to messageHandler after a geocode result is saved.
     */
    private static final int MESSAGE_RELOAD = 1;


    ListView listView;
    /**
     * Filter text from the last change, or null before any typing; every reload passes it again so
     * that reloads keep the current filter.
     */
    CharSequence filterText;
    LabelsAdapter labelsAdapter;
    /**
     * When true, the menu shows done and back leaves edit mode instead of closing the screen; a
     * deletion that empties the list clears it.
     */
    boolean editMode;
    /**
     * Created lazily by geocodeLabels and destroyed in onStop, so a new one is built after each
     * restart.
     */
    private ReverseGeoCoder reverseGeoCoder;
    private Label selectedLabel;
    /**
     * Label whose address request is in flight; onFinishGeoCode writes the result into this object
     * and its database row.
     */
    private Label geocodingLabel;
    private Context context;
    private int currentZoom;
    private TextView emptyView;

    /**
     * Taken lazily from listView by showToast.
     */
    private Handler uiHandler;
    /**
     * Created in a field initializer during construction, so it is bound to the thread that built
     * the activity; the geocoder callback rebuilds the list through this queue rather than
     * directly.
     */
    private final Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_RELOAD:
                    // Reload with the current filter, then request the next label still lacking an
                    // address; the label just saved now has one, so the chain moves forward.
                    geocodeLabels(loadLabels(listView, filterText));
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.labels_list_view );

        context = this;

        listView = (ListView) findViewById(R.id.labels_list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        emptyView = (TextView) findViewById(R.id.labels_list_empty_text);
        ((EditText) findViewById(R.id.labels_filter)).addTextChangedListener(this);

        filterText = null;
        // Zoom defaults to 12 when the caller gives no key.current.zoom extra.
        currentZoom = getIntent().getIntExtra("key.current.zoom", 12);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reloading on every start picks up labels changed while the activity was stopped.
        ArrayList<Label> labels = loadLabels(listView, filterText);

        listView.requestFocus();

        // Restarts geocoding, since onStop destroyed the geocoder along with any request it had
        // running.
        geocodeLabels(labels);
        CoreApplication.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CoreApplication.onActivityStop(this);

        // Destroying the geocoder while stopped ends its work; onStart creates a new one when a
        // label still needs an address.
        if (reverseGeoCoder != null) {
            reverseGeoCoder.destroy();
            reverseGeoCoder = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CoreApplication.onActivityResume(this);
        MapApplication.onActivityResume(this);

        MapApplication.reportEvent("bookmarks.appear");
    }

    @Override
    protected void onPause() {
        super.onPause();
        CoreApplication.onActivityPause(this);
        MapApplication.onActivityPause(this);
    }

    // Starts reverse geocoding for the first label that has no address yet
    private void geocodeLabels(ArrayList<Label> labels) {
        // Only one request runs at a time, and geocodingLabel tracks it; if every label has an
        // address nothing starts. Example: for A (has address), B and C (none), only B is sent
        // now, and C follows after B's result triggers a reload.
        for (Label label : labels) {
            if (!label.hasAddress()) {
                if (reverseGeoCoder == null) {

                    // The geocoder holds this activity only through a WeakReference, so a pending
                    // request does not keep the screen alive.
                    reverseGeoCoder = new ReverseGeoCoder(new WeakReference<GeoCodeListener>(this));
                }

                geocodingLabel = label;
                reverseGeoCoder.searchAddress(label.getGeoPoint());

                break;
            }
        }
    }

    private ArrayList<Label> loadLabels(ListView view, CharSequence filterText) {
        // Every call builds a new adapter from a fresh query, so edit-mode switches and deletions
        // show up only through this rebuild.
        ArrayList<Label> labels = LabelCursorAdapter.searchLabels(getContentResolver(), filterText);
        labelsAdapter = new LabelsAdapter(this, this, labels);

        view.setAdapter(labelsAdapter);
        // An empty result, for example a filter that matches nothing, hides the list and shows
        // emptyView instead.
        if (labels.size() == 0) {
            view.setVisibility(ListView.GONE);
            emptyView.setVisibility(TextView.VISIBLE);
        } else {
            view.setVisibility(ListView.VISIBLE);
            emptyView.setVisibility(TextView.GONE);
        }
        return labels;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // Releasing back in edit mode leaves edit mode and rebuilds the list; onBackPressed
            // handles the same case the same way.
            case KeyEvent.KEYCODE_BACK:
                if (editMode) {
                    editMode = false;
                    loadLabels(listView, filterText);

                    listView.requestFocus();
                } else {
                    result = super.onKeyUp(keyCode, event);
                }
                break;
            default:
                result = super.onKeyUp(keyCode, event);
        }

        return result;
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false keeps the system search UI from opening on this screen.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke queries again with the new text; filterText keeps it so later reloads use
        // the same filter.
        loadLabels(listView, s);
        filterText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The label comes from the adapter now set on the list, which loadLabels may have replaced
        // since the screen was created.
        final Label label = ((LabelsAdapter) parent.getAdapter()).getLabel(pos);

        Intent intent = new Intent(ACTION_SHOW_LABEL);
        intent.setClass(this, MapActivity.class);
        intent.putExtra("labels.label", label);
        // CLEAR_TOP returns to an existing MapActivity in the task and closes the screens above
        // it, instead of stacking a new map.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // Reports the pick with the label's description as oid, its coordinates, name and address.
        MapApplication.sendEvent("bookmarks.select-bookmark",
                new HashMap<String, String>() {{
            put("oid", label.getDescription());
            put("lat", String.valueOf(label.getGeoPoint().getLat()));
            put("long", String.valueOf(label.getGeoPoint().getLon()));
            put("title", label.getName());
            put("subtitle", label.getAddress());
        }});
    }

    private void showEditDialog(Label selectedLabel) {
        LabelsEditDialog dialog = new LabelsEditDialog();
        Bundle b = new Bundle();
        // The bundle is filled from the selectedLabel field, set earlier by onItemLongClick or
        // setSelectedLabel; the parameter is not read.
        b.putParcelable("label", this.selectedLabel);
        // is_edit true makes the dialog change an existing label.
        b.putBoolean("is_edit", true);
        dialog.setArguments(b);
        dialog.show(getSupportFragmentManager(), LABEL_EDIT_FRAGMENT_TAG);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, final long l) {
        // Stored in the field, because the popup listener and showEditDialog both read the row
        // from there.
        selectedLabel = ((LabelsAdapter) parent.getAdapter()).getLabel(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setItems(R.array.labels_longpress_popup, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Positions follow the labels_longpress_popup array: 0 edits, 1 deletes, and any
                // other position does nothing.
                switch (which) {
                    case 0:
                        showEditDialog(selectedLabel);
                        break;

                    case 1:
                        showDeleteDialog(selectedLabel);
                        break;
                }
            }
        });

        MapApplication.reportEvent("bookmarks.edit-bookmarks");
        builder.create().show();

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    public void showDeleteDialog(final Label label) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.delete_label_dialog_hint)
                .setTitle(label.getName())
                .setCancelable(true)
                .setPositiveButton(R.string.delete_label_dialog_positive,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by database id, then reloads with the current filter.
                                LabelCursorAdapter.deleteLabel(LabelsListActivity.this, label.getDatabaseId());
                                loadLabels(listView, filterText);

                                listView.requestFocus();

                                // Edit mode ends once the last label is gone, so the menu returns
                                // to edit and back closes normally.
                                if (labelsAdapter.getCount() == 0) {
                                    editMode = false;
                                }
                            }
                        })
                .setNegativeButton(R.string.delete_label_dialog_negative,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Hands the label back to the caller under EXTRA_LABEL with RESULT_OK and the given action,
     * then closes.
     */
    public void finishWithResult(Label label, String action) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_LABEL, label);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    public void showToast(final int stringResId) {
        // listView has no handler until it is attached to a window; in that case the handler stays
        // null and no toast is shown.
        if (uiHandler == null)
            uiHandler = listView.getHandler();

        if (uiHandler != null) {
            // Posting to the view's handler lets this be called from any thread while the toast is
            // still shown on the UI thread.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(LabelsListActivity.this, stringResId, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		// Group 0, order 1; onPrepareOptionsMenu replaces this title each time the menu opens.
		menu.add(0, MENU_EDIT_ID, 1, R.string.label_list_menu_item_edit);
		return true;
	} 

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem item = menu.findItem(MENU_EDIT_ID);
		// Shows done while in edit mode and edit otherwise.
		item.setTitle(editMode ?
                R.string.label_list_menu_item_done :
                R.string.label_list_menu_item_edit);
		return(super.onPrepareOptionsMenu(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		boolean result = true;
		switch(item.getItemId()) {
		case MENU_EDIT_ID:
			// The list is rebuilt after the flip, so the new adapter is created while editMode
			// already has its new value.
			editMode = !editMode;
			loadLabels(this.listView, filterText);
			listView.requestFocus();
			if (editMode) {
				MapApplication.reportEvent("bookmarks.edit-bookmarks");
			}
			break;
		default:
			// Unknown items return false, so the menu system handles them.
			result = false;
		}
		return result;
	}

    @Override
    public void onBackPressed() {
        // Same edit-mode exit as onKeyUp; outside edit mode back closes the activity.
        if (editMode) {
            editMode = false;
            loadLabels(listView, filterText);

            listView.requestFocus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onFinishGeoCode(GeoCode geoCode) {
        // Only a result with a non-null title is saved; otherwise this returns false and posts no
        // reload, so no next label is requested from here.
        if (geoCode != null) {
            final String title = geoCode.getTitle();
            if (title != null) {
                // обновить label в БД
                geocodingLabel.setAddress(title);
                LabelCursorAdapter.updateLabelGeocode(LabelsListActivity.this,
                        geocodingLabel.getDatabaseId(), title);

                // Removing a reload that is still queued before sending a new one makes several
                // quick results cause only one rebuild.
                messageHandler.removeMessages(MESSAGE_RELOAD);
                Message m = messageHandler.obtainMessage(MESSAGE_RELOAD);
                // The reload and the next request run later from messageHandler's queue, not
                // inside this callback.
                messageHandler.sendMessage(m);

                return true;
            }
        }

        return false;
    }

    @Override
    public void onFinished() {
        // Same sequence as onStart: reload with the current filter, refocus, then geocode the
        // first label still lacking an address.
        ArrayList<Label> labels = loadLabels(listView, filterText);

        listView.requestFocus();

        geocodeLabels(labels);

    }


    /**
     * Accessors for LabelsAdapter, which reads and sets the activity's edit state and selected label.
     */
    public static boolean isEditMode(LabelsListActivity activity) {
        return activity.editMode;
    }

    public static void setSelectedLabel(LabelsListActivity activity, Label label) {
        activity.selectedLabel = label;
    }

    public static Label getSelectedLabel(LabelsListActivity activity) {
        return activity.selectedLabel;
    }

    public static void showEditDialogFor(LabelsListActivity activity, Label label) {
        activity.showEditDialog(label);
    }

    /**
     * context is set in onCreate to the activity itself, so this returns the activity, not the
     * application context.
     */
    public static Context getAppContext(LabelsListActivity activity) {
        return activity.context;
    }
}
