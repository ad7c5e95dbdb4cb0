package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutListener;

/**
 * Text field with a suggestion drop-down (the map's search bar and the route ends). Listeners
 * added with addLayoutListener hear the field's new bounds whenever its layout changes them.
 */
public class SearchAutoCompleteTextView extends AutoCompleteTextView {

    private final List<LayoutListener> layoutListeners = new ArrayList<LayoutListener>();

    public SearchAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLayoutListener(LayoutListener listener) {
        layoutListeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Listeners are called only when the bounds really changed. The bounds are relative to the
        // parent.
        if (changed) {
            // Iterating over a copy lets a listener add listeners while being notified without a
            // ConcurrentModificationException.
            for (LayoutListener listener : new ArrayList<LayoutListener>(layoutListeners)) {
                listener.onBoundsChanged(left, top, right, bottom);
            }
        }
    }

    public void dismissSuggestions() {
        dismissDropDown();
    }

    public void dismissPopup() {
        dismissDropDown();
    }
}
