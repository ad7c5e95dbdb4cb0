/*
 * Operator row click handler: it launches the operator intent taken from the launching intent,
 * when one was supplied, and waits for its result.
 */
package ru.yandex.yandexmapt.widgets;

import android.view.View;

class LayersActivity$4 implements View.OnClickListener {

    final LayersActivity activity;
    
    LayersActivity$4(LayersActivity p_activity) {
        this.activity = p_activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.operatorIntent != null) {
            this.activity.startActivityForResult(this.activity.operatorIntent, LayersActivity.MEGAFON_REQUEST_CODE);
        }       
    }
}
