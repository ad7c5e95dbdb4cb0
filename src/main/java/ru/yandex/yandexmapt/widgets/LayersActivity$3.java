/*
 * Map-type button handler: it marks the tapped view as the selection, reports the choice as an
 * analytics event, then sets the activity result and closes the activity.
 */
package ru.yandex.yandexmapt.widgets;

import android.view.View;

import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.R;

class LayersActivity$3 implements View.OnClickListener {

    final LayersActivity activity;
    
    LayersActivity$3(LayersActivity p_activity) {
        this.activity = p_activity;
    }

    @Override
    public void onClick(View v) {
        int index = 0;

        // The selection is shown by disabling the view; savePreferences later reads the disabled
        // view back as the chosen map type.
        for (int i = 0; i < this.activity.mapTypeViews.length; i++) {
            if (v == this.activity.mapTypeViews[i]) {
                index = i;

                this.activity.mapTypeViews[i].setEnabled(false);
            } else {
                this.activity.mapTypeViews[i].setEnabled(true);
            }

        }
        
        String type = "";

        // If the view is not found, index stays 0; an id not matched below sends an empty type.
        final int typeID = this.activity.mapTypeIds[index];
        if (typeID == R.id.layer_normal) {
            type = "map";
            
        } else if (typeID == R.id.layer_satellite) {
            type = "satellite";
        } else if (typeID == R.id.layer_map_publ) {
            type = "public map";
        } 
        
        MapApplication.sendEvent("layers.set-map-type", new LayersActivity$3$1(this, type));
        
        LayersActivity.applyActivityResult(this.activity, false);
        this.activity.finish();
    }
}
