/*
 * When onTextEdited runs, passes the TextView it was built with to ReflectUtil.forgetText.
 */
package com.yandex.auth.reg;

import android.view.View;
import android.widget.TextView;

import com.yandex.auth.ReflectUtil;
import com.yandex.auth.util.DelayedTask;

public final class HideViewTask extends DelayedTask {
    private TextView view;

    public HideViewTask(TextView view) {
        this.view = view;
    }

    @Override
    public final void onTextEdited() {
        ReflectUtil.forgetText((View) view);
    }
}
