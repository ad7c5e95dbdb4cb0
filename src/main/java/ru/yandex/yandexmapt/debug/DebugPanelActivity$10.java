/*
 * Click handler for the recording toggle: it starts or stops track recording to match the toggle's
 * new checked state, then resyncs every toggle from the simulator.
 */
package ru.yandex.yandexmapt.debug;

import android.view.View;

class DebugPanelActivity$10 implements android.view.View.OnClickListener {
    final DebugPanelActivity activity;

    @Override
    public void onClick(View view) {
        if (!activity.recordingToggle.isChecked()) SimulatorWrapper.stopRecordingTrack();
        else SimulatorWrapper.startRecordingTrack();
        activity.refreshToggles();
    }

    DebugPanelActivity$10(DebugPanelActivity activity) {
        this.activity = activity;
    }
}
