/*
 * Click handler that raises the simulator's position error, then redraws the status labels from
 * the config read back afterwards.
 */
package ru.yandex.yandexmapt.debug;

import android.view.View;

class DebugPanelActivity$6 implements android.view.View.OnClickListener {
    final DebugPanelActivity activity;

    @Override
    public void onClick(View view) {
        SimulatorWrapper.increasePositionError();
        activity.refreshStatus();
    }

    DebugPanelActivity$6(DebugPanelActivity activity) {
        this.activity = activity;
    }
}
