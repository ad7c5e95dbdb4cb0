/*
 * Runnable that shows a short toast for a string resource id; showToast posts it through
 * runOnUiThread so it can be called from any thread.
 */
package ru.yandex.yandexmapt.cards;

import android.widget.Toast;

class CardActivity$3 implements Runnable {
    final CardActivity activity;
    final int stringRes;

    CardActivity$3(CardActivity activity, int i) {
        this.activity = activity;
        this.stringRes = i;
    }

    @Override
    public void run() {
        Toast.makeText(activity, this.stringRes, Toast.LENGTH_SHORT).show();
    }
}
