/*
 * Click handler for the route playback toggle: it starts or stops route playback to match the
 * toggle's new checked state, then resyncs every toggle from the simulator.
 */
package ru.yandex.yandexmapt.debug;

import android.view.View;

class DebugPanelActivity$1 implements android.view.View.OnClickListener {
    final DebugPanelActivity activity;

    @Override
    public void onClick(View view) {
        if (!activity.routePlaybackToggle.isChecked()) SimulatorWrapper.stopPlayingRoute();
        else SimulatorWrapper.startPlayingRoute();
        activity.refreshToggles();
    }

    DebugPanelActivity$1(DebugPanelActivity activity) {
        this.activity = activity;
    }
}
