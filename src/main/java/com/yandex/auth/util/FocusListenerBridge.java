/*
 * Each time focus moves to an EditText in the observed tree, installs the one shared
 * EnterKeyListener as that field's editor-action listener and replaces whatever the field had.
 * Other focus changes are ignored.
 */
package com.yandex.auth.util;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

/**
 * Обеспечивает проброс на EnterKeyListener фокуса во вьюшки.
 */
final class FocusListenerBridge implements ViewTreeObserver.OnGlobalFocusChangeListener {

    private EnterKeyListener enterListener;

    FocusListenerBridge(EnterKeyListener listener) {
        this.enterListener = listener;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (newFocus instanceof EditText) {
            ((EditText) newFocus).setOnEditorActionListener(enterListener);
        }
    }


}
