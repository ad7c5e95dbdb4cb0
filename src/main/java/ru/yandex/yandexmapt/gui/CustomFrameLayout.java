/*
 * A FrameLayout subclass with no behaviour of its own; its two constructors only pass their
 * arguments on.
 */
package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout
{
    private static final String TAG = "CardActivity";

    public CustomFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context) {
        super(context);
    }
}
