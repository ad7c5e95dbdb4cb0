/*
 * One-shot layout listener: once the adapter has a current fragment, it unregisters itself and
 * replays the selection of the starting page, so the buttons and title get their first update.
 */
package ru.yandex.yandexmapt.cards;

import android.view.ViewTreeObserver;

class CardActivity$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    final CardActivity activity;
    final int position;

    CardActivity$1(CardActivity activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.adapter.getCurrentFragment() != null) {
            CardActivity.pagerOf(this.activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
            activity.pageChangeListener.onPageSelected(this.position);
        }
    }
}
