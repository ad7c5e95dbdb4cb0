/*
 * Receives the focused view when KeyboardVisibilityListener sees the keyboard close.
 */
package com.yandex.auth.reg;

import android.view.View;

public interface KeyboardListener {
    void onFocusChanged(View view);
}
