/*
 * Task posted to the UI thread that unchecks a toggle once the current change has finished, so a
 * club toggle that was refused visibly returns to off.
 */
package ru.yandex.yandexmapt.widgets;

import android.widget.CompoundButton;

class LayersActivity$9$1 implements Runnable {

    final LayersActivity$9 owner;
    final CompoundButton button;
    

    LayersActivity$9$1(LayersActivity$9 p_owner, CompoundButton b) {
        this.owner = p_owner;
        this.button = b;
    }
    

    @Override
    public void run() {
        
        this.button.setChecked(false);
        
    }
}
