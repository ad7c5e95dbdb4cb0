/*
 * Auth-result callback: when the returned bundle is non-null and has no errorMessage key, it asks
 * the activity to replay the club toggle that was waiting for sign-in.
 */
package ru.yandex.yandexmapt.widgets;

import android.os.Bundle;

import unnamed.AuthResultListener;

class LayersActivity$1 implements AuthResultListener {
    
    final LayersActivity activity;
    
    LayersActivity$1(LayersActivity p_activity) {
        this.activity = p_activity;
    }

    @Override
    public void onAuthResult(Bundle value) {
        if (value != null && !value.containsKey("errorMessage")) {
            this.activity.resumePendingClick();
        }
    }
}
