/*
 * When the inherited DelayedTask reports an edit through onTextEdited, resets the given AmEditText
 * to state 0 and collapses the target view through ProgressFragment.
 */
package com.yandex.auth.util;

import android.view.View;

import com.yandex.auth.base.ProgressFragment;
import com.yandex.auth.widget.AmEditText;

public final class EditTextStateUpdater extends DelayedTask {

    private View targetView;

    private AmEditText editText;

    public EditTextStateUpdater(final AmEditText editText, final View targetView) {
        this.targetView = targetView;
        this.editText = editText;
    }

    @Override
    public void onTextEdited() {
        editText.setState(0);
        ProgressFragment.collapseView(targetView);
    }
}
