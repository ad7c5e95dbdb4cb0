/*
 * Click handler that lowers the simulator's position error, then redraws the status labels from
 * the config read back afterwards.
 */
package ru.yandex.yandexmapt.debug;

import android.view.View;

class DebugPanelActivity$7 implements android.view.View.OnClickListener {
    final DebugPanelActivity activity;

    @Override
    public void onClick(View view) {
        SimulatorWrapper.decreasePositionError();
        activity.refreshStatus();
    }

    DebugPanelActivity$7(DebugPanelActivity activity) {
        this.activity = activity;
    }
}
