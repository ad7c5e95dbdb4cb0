/*
 * Detects the soft keyboard closing from layout passes. A large height gap between the window's
 * root view and the watched view marks the keyboard as open. The first pass after the gap shrinks
 * reports the focused view to the KeyboardListener, if the fragment is still attached and some
 * view holds focus.
 */
package com.yandex.auth.reg;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private RegistrationFragment owner;
    private KeyboardListener listener;
    private boolean keyboardShown;
    private View rootViewRef;

    public KeyboardVisibilityListener(RegistrationFragment owner, KeyboardListener listener,
                                      View rootViewRef) {
        this.owner = owner;
        keyboardShown = false;
        this.listener = listener;
        this.rootViewRef = rootViewRef;
    }

    @Override
    public final void onGlobalLayout() {
        // Example: a root of 1920 and a view of 1100 give 820, so the keyboard counts as open; a
        // later 1860 gives 60 and triggers the report once.
        int dH = rootViewRef.getRootView().getHeight() - rootViewRef.getHeight();
        if (dH > 100) {
            keyboardShown = true;
        } else if (keyboardShown) {
            keyboardShown = false;
            Activity activity = owner.getActivity();
            if (activity != null) {
                View v = activity.getCurrentFocus();
                if (v != null) {
                    listener.onFocusChanged(v);
                }
            }
        }
    }
}
