/*
 * Checked-change listener for ordinary widget rows. It reads the row's MenuItem2 from the button
 * tag, adds or removes the item's title in the activity's visibleWidgetIds list, and copies the
 * new state into the item. Changes to the streams and strelka widgets are also passed to the
 * activity under different layer ids.
 */
package ru.yandex.yandexmapt.widgets;

import android.widget.CompoundButton;

import unnamed.MenuItem2;

class LayersActivity$10 implements CompoundButton.OnCheckedChangeListener {

    final LayersActivity activity;
    
    LayersActivity$10(LayersActivity p_activity) {
        this.activity = p_activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
        MenuItem2 item = (MenuItem2)buttonView.getTag();
        String widgetId = item.title;
        if (isChecked) {
            this.activity.visibleWidgetIds.add(widgetId);
        } else {
            this.activity.visibleWidgetIds.remove(widgetId);
        }
        
        item.checked = isChecked;
        
        
        
        if ("vehicles".equals(widgetId)) {

            
        } else if ("streams".equals(widgetId)) {

            // The widget id and the layer id differ here: streams is passed on as cameras.
            this.activity.onLayerVisibilityChanged("cameras", isChecked);
        
        } else if ("strelka".equals(widgetId)) {
            
            this.activity.onLayerVisibilityChanged("videofix_cameras", isChecked);
            
        }

        
    }
}
