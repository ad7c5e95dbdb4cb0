/*
 * User-points row click handler that opens the user points menu screen without waiting for a
 * result.
 */
package ru.yandex.yandexmapt.widgets;

import android.view.View;

class LayersActivity$7 implements View.OnClickListener {

    final LayersActivity activity;

    LayersActivity$7(LayersActivity p_activity) {
        this.activity = p_activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openUserPointsMenu();

    }
}
