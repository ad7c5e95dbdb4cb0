/*
 * Club row click handler: with no signed-in account it records the tapped view and opens account
 * settings; otherwise it opens the club chooser.
 */
package ru.yandex.yandexmapt.widgets;

import android.view.View;

class LayersActivity$6 implements View.OnClickListener {

    final LayersActivity activity;

    LayersActivity$6(LayersActivity p_activity) {
        this.activity = p_activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.accountUid == null) {                
            this.activity.pendingClickView = view;
            this.activity.startSettings();
        } else {
            this.activity.openClubUsers();
        }
        
    }
}
