/*
 * Turns the keyboard's Done action into a click on the given button, but only while the button is
 * enabled; addFocusListener hooks it onto every EditText that gains focus under a root view.
 */
package com.yandex.auth.util;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

/**
 * Слушает событие клика по клавише Enter
 */
public final class EnterKeyListener implements TextView.OnEditorActionListener {

    private Button button;

    public EnterKeyListener(Button button) {
        this.button = button;
    }

    @Override
    public boolean onEditorAction(TextView v, int id, KeyEvent event) {
        if (id == EditorInfo.IME_ACTION_DONE && button.isEnabled()) {
            button.performClick();
            // Returning true consumes the action; other actions, or a disabled button, fall
            // through to default handling.
            return true;
        } else {
            return false;
        }
    }

    public static void addFocusListener(EnterKeyListener listener, View rootView) {
        rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(new FocusListenerBridge(listener));
    }

}
