/*
 * Keeps dependent views, such as submit buttons, enabled only while every visible input field has
 * text. The constructor registers the watcher as a text listener on each field, so the watcher
 * stays reachable through those fields even though bindRequired drops its reference.
 */
package com.yandex.auth.util;

import android.view.View;
import android.widget.EditText;

/**
 * Следит за набором полей, чтобы они были не пустые
 * 
 */
public final class RequiredFieldsWatcher extends DelayedTask {
    private EditText[] inputs;
    
    private View[] dependentViews;

    private RequiredFieldsWatcher(EditText[] inputs, View[] dependentViews) {
        if (AuthUtils.isArrayEmpty(inputs)) {
            throw new IllegalArgumentException("Input elements shouldn't be null");        
        }
        if (AuthUtils.isArrayEmpty(dependentViews)) {
            throw new IllegalArgumentException("Dependent views shouldn't be null");
        }
        this.inputs = inputs;
        this.dependentViews = dependentViews;
        
        for(EditText input : this.inputs) {
            input.addTextChangedListener(this);
        }
        // Reports a change right away so the dependent views get a starting state before the user
        // types.
        onTextChanged(null, 0, 0, 0);
    }

    @Override
    public void onTextEdited() {
        boolean enabled = true;
        for (EditText editText : inputs) {
            // A field that is not VISIBLE or has zero layout height is skipped. Example: an empty
            // field set to GONE leaves the buttons enabled.
            boolean isVisible = (editText.getVisibility() == View.VISIBLE) && (editText.getLayoutParams().height != 0);
            if (isVisible && editText.getText().length() == 0) {
                enabled = false;
                break;
            }
        }
        for (View button: dependentViews) {
            button.setEnabled(enabled);
        }
    }

    public static void bindRequired(EditText[] inputs, View[] dependentViews) {
        new RequiredFieldsWatcher(inputs, dependentViews);
    }

    public static void bindRequired(EditText input, View dependentView) {
        new RequiredFieldsWatcher(new EditText[]{input}, new View[]{dependentView});
    }
}
