/*
 * Runs the street view screen on top of KDActivity and native code. On create, it saves itself in
 * a static weak reference. If the intent carries the show-street-view action, it hands the
 * latitude, longitude and direction extras to native code before the base onCreate runs. The two
 * static message methods find the live instance through that reference and show a dialog on the UI
 * thread. Both dialogs end in onStopRequired.
 */
package ru.yandex.streetview;

import ru.yandex.yandexmapt.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import ru.yandex.core.CoreApplication;
import ru.yandex.core.KDActivity;
import ru.yandex.core.KDView;

public final class STVActivity extends KDActivity {

    public static final String ACTION_SHOW_STREET_VIEW = "ru.yandex.yandexmapt.action.SHOW_STREET_VIEW";
    public static final String STREET_VIEW_DIR = "streetview.point.dir";
    public static final String STREET_VIEW_LON = "streetview.point.lon";
    public static final String STREET_VIEW_LAT = "streetview.point.lat";

    private static final int ERROR_DIALOG_ID = 0;
    private static final int PANORAMS_UNAVAILABLE_DIALOG_ID = 1;

    /**
     * Weak, so the static holder does not keep a destroyed activity alive. It is set in onCreate
     * and cleared in onDestroy.
     */
    private static WeakReference<STVActivity> stvActivity;

    /**
     * Read and set only inside the UI-thread runnables. After the first dialog, neither static
     * method shows another, so at most one of the two messages appears.
     */
    boolean errorDialogShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CoreApplication.initOnce(getApplicationContext());
        stvActivity = new WeakReference<STVActivity>(this);
        setCurrentPosition(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    public KDView createKDWindow(Context context) {
        return new STVView(context);
    }
    
    private void setCurrentPosition(Intent intent) {
        // A null intent or any other action skips the native call. Extras that are absent default
        // to 0.
        if (intent == null || !ACTION_SHOW_STREET_VIEW.equals(intent.getAction())) {
            return;
        }
        setupLatLonDirection(
                intent.getDoubleExtra(STREET_VIEW_LAT, 0),
                intent.getDoubleExtra(STREET_VIEW_LON, 0),
                intent.getDoubleExtra(STREET_VIEW_DIR, 0));
    }

    private static native void setupLatLonDirection(double lat, double lon, double direction);

    @SuppressWarnings("unused")
    public static boolean is16() {
        // Returns true only when CoreApplication.SDK_INT equals exactly 4.
        return CoreApplication.SDK_INT == 4;
    }

    @SuppressWarnings("unused")
    public static void showErrorMessageAndClose() {
        // Before any onCreate the reference is null, and after onDestroy it yields null, so the
        // call then does nothing.
        if (null != stvActivity) {
            final STVActivity activity = stvActivity.get();
            if (null != activity) {
                // The flag check and the showDialog call run on the UI thread, so calls from any
                // thread are handled in order there.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (!activity.errorDialogShown) {
                            activity.errorDialogShown = true;
                            activity.showDialog(ERROR_DIALOG_ID);
                        }
                    }
                });
            }
        }
    }

    @SuppressWarnings("unused")
    public static void showPanoramsNotAvailableMessageAndClose() {
        if (null != stvActivity) {
            final STVActivity activity = stvActivity.get();
            if (null != activity) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (!activity.errorDialogShown) {
                            activity.errorDialogShown = true;
                            activity.showDialog(PANORAMS_UNAVAILABLE_DIALOG_ID);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if ((ERROR_DIALOG_ID == id) || (PANORAMS_UNAVAILABLE_DIALOG_ID == id)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.errorLabel);
            if (ERROR_DIALOG_ID == id) {
                builder.setMessage(R.string.streetViewErrorMessage);
            } else if (PANORAMS_UNAVAILABLE_DIALOG_ID == id) {
                builder.setMessage(R.string.streetViewUnavailable);
            }
            // Cancelling the dialog and pressing its back button both lead to the same
            // onStopRequired call.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface arg0) {
                    onStopRequired();
                }
            });
            builder.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onStopRequired();
                }
            });
            return builder.create();
        } else {
            // Dialog ids other than the two above are left to the base class.
            return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onDestroy() {
        // After clear, both static message methods find no activity and do nothing.
        stvActivity.clear();
        super.onDestroy();
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false means no search is started from this screen.
        return false;
    }

}
