/*
 * Default row click handler: the row's tag holds its check box or toggle, so a tap anywhere on the
 * row toggles it.
 */
package ru.yandex.yandexmapt.widgets;

import android.view.View;

class LayersActivity$5 implements View.OnClickListener {

    final LayersActivity activity;
    
    
    LayersActivity$5(LayersActivity p_activity) {
        this.activity = p_activity;
    }

    @Override
    public void onClick(View v) {
        View checkView = (View)v.getTag();
        
        checkView.performClick();
        
    }
}
