/*
 * Page change listener. On each selection it updates the activity's previous/next buttons and
 * title, then hands the three action buttons to the adapter's current fragment. Scroll callbacks
 * are ignored.
 */
package ru.yandex.yandexmapt.cards;

import android.support.v4.view.ViewPager;

class CardActivity$2 implements ViewPager.OnPageChangeListener {
    final CardActivity activity;

    CardActivity$2(CardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {}

    @Override
    public void onPageScrolled(int i, float f, int j) {}

    @Override
    public void onPageSelected(int i) {
        // With 3 pages, position 0 disables previous and position 2 disables next; a single page
        // disables both.
        activity.previousButton.setEnabled(i > 0);
        activity.nextButton.setEnabled(i < activity.adapter.getCount() - 1);
        activity.titleText.setText(activity.adapter.getPageTitle(i));
        activity.adapter.getCurrentFragment().setButtons(activity.firstActionButton, activity.secondActionButton, activity.thirdActionButton);
    }
}
