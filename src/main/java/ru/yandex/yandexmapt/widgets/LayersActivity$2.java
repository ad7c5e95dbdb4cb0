/*
 * Reset button handler: it unchecks every layer item, empties visibleWidgetIds, stores user-points
 * visibility as false, then returns a map-clearing result and closes the activity.
 */
package ru.yandex.yandexmapt.widgets;

import android.content.SharedPreferences;
import android.view.View;

import unnamed.MenuItem2;

class LayersActivity$2 implements View.OnClickListener {

    final LayersActivity activity;
    
    LayersActivity$2(LayersActivity p_activity) {
        this.activity = p_activity;
    }

    @Override
    public void onClick(View v) {

        
        for(MenuItem2 item: this.activity.layerItems) {
            item.checked = false;
        }
        
        
        
        this.activity.visibleWidgetIds.clear();
        
        SharedPreferences.Editor editor = this.activity.preferences.edit();
        editor.putBoolean(LayersActivity.USERPOINTS_VISIBILITY_KEY, false).commit();

        
        // This runs after the clearing, so the result's widget list is empty and saved items read
        // unchecked.
        LayersActivity.applyActivityResult(this.activity, true);
        
        this.activity.finish();
        
        
    }
}
