/*
 * Click handler that raises the simulator's course error, then redraws the status labels from the
 * config read back afterwards.
 */
package ru.yandex.yandexmapt.debug;

import android.view.View;

class DebugPanelActivity$8 implements android.view.View.OnClickListener {
    final DebugPanelActivity activity;

    @Override
    public void onClick(View view) {
        SimulatorWrapper.increaseCourseError();
        activity.refreshStatus();
    }

    DebugPanelActivity$8(DebugPanelActivity activity) {
        this.activity = activity;
    }
}
