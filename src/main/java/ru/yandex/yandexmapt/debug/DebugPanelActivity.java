/*
 * Debug screen that drives the location simulator through SimulatorWrapper. The constructor builds
 * one click listener per control, and bindViews finds the views and attaches those listeners.
 * Every listener except the plain refresh one calls into the simulator and then reads state back:
 * toggle listeners through refreshToggles, value buttons through refreshStatus. What the screen
 * shows therefore comes from the simulator after each change, not from the widgets themselves.
 * Both refresh methods also run once at the end of bindViews, so the screen starts in sync.
 */
package ru.yandex.yandexmapt.debug;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;

import unnamed.PackedRecord;

public class DebugPanelActivity extends MetricaActivity {
    /**
     * Log tag used when the config holds an accuracy value outside 0 to 3.
     */
    private String tag;
    private ToggleButton toggleFirst;
    /**
     * Package-private, like routePlaybackToggle and recordingToggle, so the listener classes can
     * read the checked state the tap just produced.
     */
    ToggleButton trackPlaybackToggle;
    ToggleButton routePlaybackToggle;
    /**
     * Display only: refreshStatus sets it from the config's enabled flag, and no listener is
     * attached.
     */
    private ToggleButton configToggle;
    private TextView routeSpeedText;
    private TextView increaseSpeedButton;
    private TextView decreaseSpeedButton;
    private TextView positionErrorText;
    private Button increasePositionErrorButton;
    private Button decreasePositionErrorButton;
    private TextView courseErrorText;
    private Button increaseCourseErrorButton;
    private Button decreaseCourseErrorButton;
    ToggleButton recordingToggle;
    private Button accuracyButton;

    private View.OnClickListener routeToggleListener;
    private View.OnClickListener speedUpListener;
    private View.OnClickListener speedDownListener;
    private View.OnClickListener positionUpListener;
    private View.OnClickListener positionDownListener;
    private View.OnClickListener courseUpListener;
    private View.OnClickListener courseDownListener;
    private View.OnClickListener recordingListener;
    private View.OnClickListener refreshListener;
    private View.OnClickListener trackToggleListener;
    private View.OnClickListener accuracyListener;

    /**
     * Listeners are created here, before onCreate, so that bindViews can attach them; each one
     * holds this activity.
     */
    public DebugPanelActivity() {
        tag = "DebugPanelActivity";
        routeToggleListener = new DebugPanelActivity$1(this);
        speedUpListener = new DebugPanelActivity$4(this);
        speedDownListener = new DebugPanelActivity$5(this);
        positionUpListener = new DebugPanelActivity$6(this);
        positionDownListener = new DebugPanelActivity$7(this);
        courseUpListener = new DebugPanelActivity$8(this);
        courseDownListener = new DebugPanelActivity$9(this);
        recordingListener = new DebugPanelActivity$10(this);
        refreshListener = new DebugPanelActivity$11(this);
        trackToggleListener = new DebugPanelActivity$2(this);
        accuracyListener = new DebugPanelActivity$3(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debugpanel_activity);
        bindViews();
    }

    private void bindViews() {
        toggleFirst = (ToggleButton) findViewById(R.id.toggle_1);
        // toggle_1 gets the plain refresh listener, and refreshToggles sets it from
        // isOverrideEnabled, which returns false, so it goes back to unchecked after each tap.
        toggleFirst.setOnClickListener(refreshListener);
        trackPlaybackToggle = (ToggleButton) findViewById(R.id.toggle_2);
        trackPlaybackToggle.setOnClickListener(trackToggleListener);
        routePlaybackToggle = (ToggleButton) findViewById(R.id.toggle_3);
        routePlaybackToggle.setOnClickListener(routeToggleListener);
        accuracyButton = (Button) findViewById(R.id.button_accuracy);
        accuracyButton.setOnClickListener(accuracyListener);
        configToggle = (ToggleButton) findViewById(R.id.toggle_4);
        routeSpeedText = (TextView) findViewById(R.id.route_speed_text);
        increaseSpeedButton = (Button) findViewById(R.id.increase_speed_button);
        increaseSpeedButton.setOnClickListener(speedUpListener);
        decreaseSpeedButton = (Button) findViewById(R.id.decrease_speed_button);
        decreaseSpeedButton.setOnClickListener(speedDownListener);
        positionErrorText = (TextView) findViewById(R.id.position_error_text);
        increasePositionErrorButton = (Button) findViewById(R.id.increase_position_error_button);
        increasePositionErrorButton.setOnClickListener(positionUpListener);
        decreasePositionErrorButton = (Button) findViewById(R.id.decrease_position_error_button);
        decreasePositionErrorButton.setOnClickListener(positionDownListener);
        courseErrorText = (TextView) findViewById(R.id.course_error_text);
        increaseCourseErrorButton = (Button) findViewById(R.id.increase_course_error_button);
        increaseCourseErrorButton.setOnClickListener(courseUpListener);
        decreaseCourseErrorButton = (Button) findViewById(R.id.decrease_course_error_button);
        decreaseCourseErrorButton.setOnClickListener(courseDownListener);
        recordingToggle = (ToggleButton) findViewById(R.id.toggle_5);
        recordingToggle.setOnClickListener(recordingListener);
        // The initial sync must come after every view is found, since both methods write to them.
        refreshToggles();
        refreshStatus();
    }

    /**
     * A null config leaves every label as it was. right is divided by 100 and shown with one
     * decimal; for example, top 60, right 250 and bottom 5 display as Route Speed: 60 km/h,
     * Position Error: 2.5 m and Course Error: 5'.
     */
    final void refreshStatus() {
        final PackedRecord config = SimulatorWrapper.readConfig();
        if (config != null) {
            updateAccuracyLabel(config.weight);
            configToggle.setChecked(config.enabled);
            routeSpeedText.setText(String.format("Route Speed: %d km/h", config.top));
            positionErrorText.setText(String.format("Position Error: %.1f m", config.right / 100.0F));
            courseErrorText.setText(String.format("Course Error: %d\'", config.bottom));
        }
    }

    /**
     * Maps weight values 0 to 3 onto a button label. Any other value logs an error and sets empty
     * text; the assert only fires when assertions are enabled.
     */
    private void updateAccuracyLabel(int accuracy) {
        String s = "";
        switch (accuracy) {
            case 0:
                s = "Override Accuracy: No";
                break;
            case 1:
                s = "Override Accuracy: Coarse";
                break;
            case 2:
                s = "Override Accuracy: Medium";
                break;
            case 3:
                s = "Override Accuracy: Fine";
                break;
            default:
                assert false;
                Log.e(tag, "Unexpected accuracy value");
                break;
        }
        accuracyButton.setText(s);
    }

    /**
     * Reads each toggle's state straight from the simulator, overriding whatever the user's tap
     * set.
     */
    final void refreshToggles() {
        toggleFirst.setChecked(SimulatorWrapper.isOverrideEnabled());
        trackPlaybackToggle.setChecked(SimulatorWrapper.isPlayingTrack());
        routePlaybackToggle.setChecked(SimulatorWrapper.isPlayingRoute());
        recordingToggle.setChecked(SimulatorWrapper.isRecordingTrack());
    }
}
