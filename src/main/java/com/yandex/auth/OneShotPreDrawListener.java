package com.yandex.auth;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Cancels the next draw pass of the view once and then unregisters itself.
 */
final class OneShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    View view;

    OneShotPreDrawListener(View view) {
        this.view = view;
    }

    /**
     * Returning false cancels this one draw; removing itself first ensures later draws proceed.
     */
    @Override
    public final boolean onPreDraw() {
        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.removeOnPreDrawListener(this);
        return false;
    }

}
