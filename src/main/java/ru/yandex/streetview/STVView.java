/*
 * A KDView for street view that fixes the base class proxy type at 0 and the gesture dispatcher
 * config at 7.
 */
package ru.yandex.streetview;

import android.content.Context;

import ru.yandex.core.KDView;

public class STVView extends KDView {

    public STVView(Context context) {
        super(context);
    }

    @Override
    protected int getViewProxyType() {
        return 0;
    }

    @Override
    protected int getGestureDispatcherConfig() {
        return 7;
    }

}
