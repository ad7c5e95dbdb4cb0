/*
 * Click handler that switches the simulator to its next accuracy override mode, then redraws the
 * status labels from the simulator's config.
 */
package ru.yandex.yandexmapt.debug;

import android.view.View;

class DebugPanelActivity$3 implements android.view.View.OnClickListener {
    final DebugPanelActivity activity;

    @Override
    public void onClick(View view) {
        SimulatorWrapper.setNextAccuracy();
        activity.refreshStatus();
    }

    DebugPanelActivity$3(DebugPanelActivity activity) {
        this.activity = activity;
    }
}
