/*
 * Click handler for the track playback toggle: it starts or stops track playback to match the
 * toggle's new checked state, then resyncs every toggle from the simulator.
 */
package ru.yandex.yandexmapt.debug;

import android.view.View;

class DebugPanelActivity$2 implements android.view.View.OnClickListener {
    final DebugPanelActivity activity;

    @Override
    public void onClick(View view) {
        if (!activity.trackPlaybackToggle.isChecked()) SimulatorWrapper.stopPlayingTrack();
        else SimulatorWrapper.startPlayingTrack();
        activity.refreshToggles();
    }

    DebugPanelActivity$2(DebugPanelActivity activity) {
        this.activity = activity;
    }
}
