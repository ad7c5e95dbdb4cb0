/*
 * Routes a click to the listener stored for that exact view in the item's map; a view with no
 * entry is ignored.
 */
package ru.yandex.yandexmapkit.overlay.balloon;

import android.view.View;

class BalloonItemClickListener implements View.OnClickListener {
    final BalloonItem item;

    BalloonItemClickListener(BalloonItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        OnBalloonListener listener = item.listenersByView.get(v);
        if (listener != null) {
            listener.onBalloonViewClick(item, v);
        }
    }
}
