/*
 * Click handler that lowers the simulator's route speed, then redraws the status labels from the
 * config read back afterwards.
 */
package ru.yandex.yandexmapt.debug;

import android.view.View;

class DebugPanelActivity$5 implements android.view.View.OnClickListener {
    final DebugPanelActivity activity;

    @Override
    public void onClick(View view) {
        SimulatorWrapper.decreaseSpeed();
        activity.refreshStatus();
    }

    DebugPanelActivity$5(DebugPanelActivity activity) {
        this.activity = activity;
    }
}
