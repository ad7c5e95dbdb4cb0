/*
 * Checked-change listener shared by the bookmarks, transport stops and operator rows. It stores
 * the new state in the row's MenuItem2. For bookmarks and stops it also sends an analytics event
 * with that state. The operator row only gets the stored state, which savePreferences then writes
 * under its title.
 */
package ru.yandex.yandexmapt.widgets;

import android.widget.CompoundButton;

import ru.yandex.yandexmapt.MapApplication;

import unnamed.MenuItem2;

class LayersActivity$8 implements CompoundButton.OnCheckedChangeListener {

    final LayersActivity activity;
    
    LayersActivity$8(LayersActivity p_activity) {
        this.activity = p_activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
        MenuItem2 item = (MenuItem2)buttonView.getTag();
        
        item.checked = isChecked;
        
       if (LayersActivity.TRANSPORT_STOPS_VISIBILITY_KEY.equals(item.title)) {
           MapApplication.sendEvent("layers.set-stops", new LayersActivity$8$1(this, isChecked));
       } else if (LayersActivity.LABELS_VISIBILITY_KEY.equals(item.title)) {
           MapApplication.sendEvent("layers.set-show-bookmarks", new LayersActivity$8$2(this, isChecked));
       }
        
    }
    
}
