/*
 * Click handler that lowers the simulator's course error, then redraws the status labels from the
 * config read back afterwards.
 */
package ru.yandex.yandexmapt.debug;

import android.view.View;

class DebugPanelActivity$9 implements android.view.View.OnClickListener {
    final DebugPanelActivity activity;

    @Override
    public void onClick(View view) {
        SimulatorWrapper.decreaseCourseError();
        activity.refreshStatus();
    }

    DebugPanelActivity$9(DebugPanelActivity activity) {
        this.activity = activity;
    }
}
