/*
 * Lets the user pick one of three night modes for the map engine and saves the tapped choice.
 * setupOptions reads the stored mode from a fresh MapKitSettings and checks the matching row.
 * onClick checks the tapped row, sends an event naming the mode, stores the new index, returns
 * RESULT_OK and closes. SettingsActivity opens this screen and rereads the mode in its onResume.
 */
package ru.yandex.yandexmapt.mainmenu.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.yandex.yandexmapkit.MapKitSettings;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;

public class NightModeDialogActivity extends MetricaActivity implements View.OnClickListener {

    /**
     * Rows in mode-index order (0 on, 1 off, 2 auto), so a position doubles as the stored
     * nightMode value and as the index into night_modes.
     */
    private CheckedTextView[] optionViews;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings_nightmode);

        setupOptions();
    }

    private void setupOptions() {
        final MapKitSettings mapKitSettings = new MapKitSettings();

        int currentNightMode = mapKitSettings.nightMode;
        String[] nightModes = getResources().getStringArray(R.array.night_modes);

        ((TextView) findViewById(R.id.titleText)).setText(R.string.settings_nightmode);

        optionViews = new CheckedTextView[3];
        optionViews[0] = (CheckedTextView) findViewById(R.id.nightModeOn);
        optionViews[1] = (CheckedTextView) findViewById(R.id.nightModeOff);
        optionViews[2] = (CheckedTextView) findViewById(R.id.nightModeAuto);

        // Labels are taken from night_modes by position, so the array needs at least three entries
        // in the same order. For example, a stored nightMode of 2 checks only the auto row, and a
        // value outside 0..2 leaves every row unchecked.
        for (int i = 0; i < optionViews.length; ++i) {
            optionViews[i].setText(nightModes[i]);
            optionViews[i].setOnClickListener(this);
            if (i == currentNightMode) {
                optionViews[i].setChecked(true);
            } else {
                optionViews[i].setChecked(false);
            }
        }
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public void onClick(View view) {
        final MapKitSettings mapKitSettings = new MapKitSettings();
        int currentNightMode = mapKitSettings.nightMode;
        // Clicks from any other view return early, so nothing is sent or stored.
        if (optionViews[0] != view && optionViews[1] != view && optionViews[2] != view) {
            return;
        }

        // Checks only the tapped row and takes its position as the new mode; tapping nightModeOff
        // gives 1.
        for (int i = 0; i < optionViews.length; ++i) {
            if (view == optionViews[i]) {
                optionViews[i].setChecked(true);
                currentNightMode = i;
            } else {
                optionViews[i].setChecked(false);
            }
        }

        Map<String, String> params = new HashMap<String, String>();
        switch (currentNightMode) {
            case 0:
                params.put("type", "on");
                break;

            case 1:
                params.put("type", "off");
                break;

            case 2:
                params.put("type", "auto");
                break;
        }
        MapApplication.sendEvent("settings.set-night-mode", params);

        // Saved through a fresh MapKitSettings, which store persists; callers see the change when
        // they read the setting again.
        mapKitSettings.nightMode = currentNightMode;
        mapKitSettings.store();
        setResult(Activity.RESULT_OK);

        finish();
    }
}
