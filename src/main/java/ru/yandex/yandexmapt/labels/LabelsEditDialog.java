/*
 * A dialog fragment that names a label and either inserts it as a new bookmark or updates an
 * existing one, depending on ARG_IS_EDIT. onCreate reads the label and mode from the arguments,
 * and the view and dialog pick the button text and title from the mode. onStart fills the fields,
 * shows the keyboard after a delay and, when the label lacks an address, starts a reverse geocode.
 * The geocoder's callback stores the result on the label and posts it into the address view. The
 * save button and the Enter key both call saveLabel then dismiss, and onStop releases the geocoder
 * and hides the keyboard.
 */
package ru.yandex.yandexmapt.labels;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapkit.map.GeoCodeListener;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.search.Organization;
import ru.yandex.yandexmapt.search.protocol.ReverseGeoCoder;

import unnamed.LabelCursorAdapter;
import unnamed.MapUiUtils;
import unnamed.OnFinishedListener;
import unnamed.OnVisibilityListener;
import unnamed.SetTextRunnable;

public class LabelsEditDialog extends DialogFragment
        implements View.OnClickListener, View.OnKeyListener, GeoCodeListener {
    public static final String ARG_LABEL = "label";
    public static final String ARG_IS_EDIT = "is_edit";

    private static final String LABEL_EDIT_TAG = "label_edit";

    AutoCompleteTextView nameView;
    private TextView addressView;
    private Button saveButton;
    Label label;
    private boolean editMode;
    private OnVisibilityListener listener;
    /**
     * Created lazily in onStart and destroyed and nulled in onStop, so each start creates a new
     * one when needed.
     */
    private ReverseGeoCoder geoCoder;

    public LabelsEditDialog() {
        setCancelable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // label may be null when the argument is absent; setLabel can also replace it later.
        this.label = getArguments().getParcelable(ARG_LABEL);
        this.editMode = getArguments().getBoolean(ARG_IS_EDIT);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }

        InputMethodManager imm = (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        // nameView is assumed set, since onCreateView assigns it before the dialog is started.
        imm.hideSoftInputFromWindow(nameView.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.label_edit, container, false);
        nameView = (AutoCompleteTextView) view.findViewById(R.id.labels_edit_label);
        saveButton = (Button) view.findViewById(R.id.labels_edit_button);
        addressView = (TextView) view.findViewById(R.id.labels_edit_address);

        if (editMode) {
            saveButton.setText(R.string.labels_edit_dialog_edit_btn_ok);
        }

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_AddDialog);
        dialog.setTitle(editMode ? R.string.labels_edit_dialog_edit_title : R.string.labels_edit_dialog_import_title);
        return dialog;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (label != null) {
            nameView.setText(label.getName());
        }
        nameView.setOnKeyListener(this);
        nameView.requestFocus();
        // The keyboard is requested 300 ms later; by then the fragment may be detached, hence the
        // activity null check.
        nameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) (activity.getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.showSoftInput(nameView, 0);
            }
        }, 300);
        saveButton.setOnClickListener(this);
        addressView.setText("");
        // hasAddress treats whitespace as missing, so a whitespace-only address also triggers a
        // geocode.
        if (label != null && !label.hasAddress()) {
            if (geoCoder == null) {
                geoCoder = new ReverseGeoCoder(new WeakReference<GeoCodeListener>(this));
            }
            geoCoder.searchAddress(label.getGeoPoint());
        }

        // Если адрес не пришел с геокодер, подставим координаты
        if (label != null && label.getAddress() == null
                || (label != null && label.getAddress().length() == 0)) {
            FragmentActivity activity = getActivity();
            addressView.setText(MapUiUtils.formatCoordinates(activity, label.getGeoPoint()));
        } else if (label != null) {
            addressView.setText(label.getAddress());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            saveLabel();
            dismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            saveLabel();
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Posting to the UI thread lets this be called from callbacks that may run off the main
     * thread.
     */
    private void showToast(final int stringResource) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), stringResource, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveLabel() {
        try {
            // The method returns after the toast, but its callers still dismiss the dialog.
            if (editMode && label == null) {
                showToast(R.string.labels_import_edit_error);
                return;
            }
            String name;
            String textViewName = nameView.getText().toString();
            // An empty field means the hint text is saved as the name.
            if (textViewName == null || textViewName.length() == 0) {
                // В этом случае пользователь воспользуется подсказкой из поля ввода
                name = nameView.getHint().toString();
            } else {
                name = textViewName;
            }

            // The view may show geocoded text or formatted coordinates; only edit mode stores this
            // text.
            String address = addressView.getText().toString();
            if (label != null) {
                label.setName(name);
            }
            if (editMode) {
                LabelCursorAdapter.updateLabel(getActivity(), label.getDatabaseId(), label.getName(), address);
            } else {
                // On insert the label's own address is stored, or null when empty, so coordinates
                // shown in the view are not saved as an address.
                LabelCursorAdapter.insertLabelWithOrganization(getActivity(), label.getName(),
                        label.getAddress() != null && label.getAddress().length() > 0
                                ? label.getAddress() : null, label.getGeoPoint(), label.getOrganization());
                if (listener != null) {
                    listener.onShow();
                }

                // Analytics event built with an anonymous HashMap subclass; category is the
                // organization's first alias if it has any, and without an organization category,
                // oid and advertisement are empty strings.
                MapApplication.sendEvent("place.add-bookmark", new HashMap<String, String>() {
                    {
                        put("action", "add");
                        if (label.getOrganization() != null) {
                            Organization organization = label.getOrganization();
                            if (organization.getAliases().size() > 0) {
                                put("category", organization.getAliases().get(0));
                            }
                            put("oid", organization.getKey());
                            put("advertisement", String.valueOf(organization.isChecked()));
                        } else {
                            put("category", "");
                            put("oid", "");
                            put("advertisement", "");
                        }

                        put("name", label.getName());
                    }
                });

                SharedPreferences.Editor preferenceEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                // Turns the labels-visibility preference on, so the newly added bookmark layer is
                // shown.
                preferenceEditor.putBoolean("ru.yandex.yandexmapt.LABELS_VISIBILITY", true);
                preferenceEditor.commit();

                showToast(R.string.labels_import_add_success);
            }

            // The host activity is notified in both modes if it implements OnFinishedListener.
            FragmentActivity activity = getActivity();
            if (activity instanceof OnFinishedListener) {
                ((OnFinishedListener) activity).onFinished();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            showToast(editMode ? R.string.labels_import_edit_error : R.string.labels_import_add_error);
        }
    }

    @Override
    public boolean onFinishGeoCode(GeoCode geoCode) {
        // Returns true only when a non-null title was received; the label is updated even if the
        // activity is gone, and the view is updated on the UI thread.
        if (geoCode != null) {
            String address = geoCode.getTitle();
            if (address != null) {
                label.setAddress(address);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new SetTextRunnable(addressView, address));
                }
                return true;
            }
        }
        return false;
    }

    OnVisibilityListener getListener() {
        return listener;
    }

    public void setListener(OnVisibilityListener listener) {
        this.listener = listener;
    }
}
