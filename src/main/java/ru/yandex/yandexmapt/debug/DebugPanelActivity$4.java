/*
 * Click handler that raises the simulator's route speed, then redraws the status labels from the
 * config read back afterwards.
 */
package ru.yandex.yandexmapt.debug;

import android.view.View;

class DebugPanelActivity$4 implements android.view.View.OnClickListener {
    final DebugPanelActivity activity;

    @Override
    public void onClick(View view) {
        SimulatorWrapper.increaseSpeed();
        activity.refreshStatus();
    }

    DebugPanelActivity$4(DebugPanelActivity activity) {
        this.activity = activity;
    }
}
