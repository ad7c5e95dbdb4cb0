/*
 * Checked-change listener for the club users row. If the row is switched on while no account
 * exists, it records the toggle, opens account settings and forces the state back to off.
 * Otherwise the state is applied to visibleWidgetIds and to the item.
 */
package ru.yandex.yandexmapt.widgets;

import android.widget.CompoundButton;

import unnamed.MenuItem2;

class LayersActivity$9 implements CompoundButton.OnCheckedChangeListener {

    final LayersActivity activity;
    
    LayersActivity$9(LayersActivity p_activity) {
        this.activity = p_activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
        MenuItem2 item = (MenuItem2)buttonView.getTag();
        
        // no account yet: ask for one and keep the layer off
        if (isChecked && !item.checked && this.activity.accountUid == null) {
            
            this.activity.pendingToggleButton = buttonView;
            this.activity.startSettings();
            // The uncheck is posted instead of made directly, so the button does not change inside
            // its own callback. The later call then sees the row as unchecked and only removes the
            // id.
            buttonView.post(new LayersActivity$9$1(this, buttonView));
            isChecked = false;
          }
        
        String widgetId = item.title;
        if (isChecked) {
            this.activity.visibleWidgetIds.add(widgetId);
        } else {
            this.activity.visibleWidgetIds.remove(widgetId);
        }
        item.checked = isChecked;

        this.activity.onLayerVisibilityChanged("community", isChecked);
        
    }
}
