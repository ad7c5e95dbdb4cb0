/*
 * Click handler that only resyncs every toggle from the simulator, so each toggle mirrors the
 * simulator rather than the tap.
 */
package ru.yandex.yandexmapt.debug;

import android.view.View;

class DebugPanelActivity$11 implements android.view.View.OnClickListener {
    final DebugPanelActivity activity;

    @Override
    public void onClick(View view) {
        activity.refreshToggles();
    }

    DebugPanelActivity$11(DebugPanelActivity activity) {
        this.activity = activity;
    }
}
