/*
 * An EditText that adds a custom "valid" or "error" drawable state, so a state-list background can
 * style the field. setState and its two shortcuts store the state and call refreshDrawableState.
 * Android then calls onCreateDrawableState, which appends the matching attribute.
 */
package com.yandex.auth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.yandex.auth.R;

public class AmEditText extends EditText {

    private static final int []validStateSet = {R.attr.state_valid};
    private static final int []errorStateSet = {R.attr.state_error};

    /**
     * Starts at 0, which equals State.NOT_VALIDATED, so no custom state is added until setState is
     * called.
     */
    private int state;
        
    public AmEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Extra slots are reserved so mergeDrawableStates has room for the custom attribute beyond
        // the base states.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (state != State.NOT_VALIDATED) {
            switch (state) {
                case State.VALID:
                    mergeDrawableStates(drawableState, validStateSet);
                    break;

                case State.ERROR:
                    mergeDrawableStates(drawableState, errorStateSet);
                    break;
            }            
        }        
        return drawableState;
    }

    public void setState(int state) {
        this.state = state;
        refreshDrawableState();
    }

    public void setValidState() {
        setState(State.VALID);
    }

    public void setErrorState() {
        setState(State.ERROR);
    }
}
