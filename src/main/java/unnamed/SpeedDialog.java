/*
 * Shows the current speed in km/h in a top panel. onShow displays the latest location fix and
 * subscribes to location updates, and each update refreshes the number. The subscription is
 * dropped on hide and pause and restored on resume. Fixes flagged as reversing are ignored.
 */
package unnamed;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.yandex.yandexmapkit.MapController;

public class SpeedDialog extends BasePanel implements FixListener {
    private static final String SPEED_DIALOG_TAG = "speed_dialog";
    public static final float SPEED_DEFAULT = 5.0f;
    private View speedView;
    TextView speedText;

    public SpeedDialog(ViewGroup rootView, MapController mapController, DialogSettings dialogManager) {
        // Switches off top and bottom animation and attachment to the main view on the settings
        // object passed in.
        super(mapController, dialogManager);
        speedView = LayoutInflater.from(mapController.getContext()).inflate(R.layout.info_speed, rootView, false);
        speedText = (TextView) speedView.findViewById(R.id.speed_value);
        dialogManager.animateBottom = false;
        dialogManager.animateTop = false;
        dialogManager.attachToMain = false;
    }

    @Override
    public View getBottomView() {
        return null;
    }

    @Override
    public View getTopView() {
        return speedView;
    }

    @Override
    protected void onShow() {
        LocationFix fix = mapController.getLocationManager().getLocation();
        // Reading the fix here gives the panel a value before the first update arrives.
        if (!fix.isReversing())
            showSpeed(fix.speedKmh);
        mapController.getLocationManager().addListener(this);
        dialogManager.showTop(speedView);
    }

    @Override
    public void onHide() {
        mapController.getLocationManager().removeListener(this);
    }

    @Override
    public int onBackPressed() {
        return -100;
    }

    @Override
    public void onPause() {
        mapController.getLocationManager().removeListener(this);
    }

    @Override
    public void onResume() {
        mapController.getLocationManager().addListener(this);
    }

    /**
     * Negative speeds are skipped, so the last shown value stays. Others are rounded to the
     * nearest whole number, for example 47.5 shows 48, and the text is set on the UI thread
     * through post.
     */
    private void showSpeed(final float speed) {
        if (speed >= 0) {
            speedView.post(new Runnable() {
                @Override
                public void run() {
                    speedText.setText(String.valueOf(Math.round(speed)));
                }
            });
        }
    }

    @Override
    public int getTypeId() {
        return 5;
    }

    @Override
    public void onFixUpdated(LocationFix locationFix) {
        Log.d("DialogManager", "SpeedDialog: onLocationChanged: " + locationFix.speedKmh + " " + locationFix.isReversing());
        if (!locationFix.isReversing())
            showSpeed(locationFix.speedKmh);
    }

    @Override
    public void onViewportChanged(int i, int i1) {

    }
}
