/*
 * A progress bar that shows password strength by swapping its progress drawable to the weak,
 * medium or strong resource. The level is kept in a field and survives view state saving through
 * SavedState. SavedState stores the level as a zero-based index, and Strength.fromIndex maps it
 * back on restore.
 */
package com.yandex.auth.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.yandex.auth.R;

public class PasswordStrengthBar extends ProgressBar {

    private int strength = Strength.NONE;

    public PasswordStrengthBar(Context context) {
        super(context);
    }

    public PasswordStrengthBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordStrengthBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only WEAK, MEDIUM and STRONG change the drawable; NONE or any other value is stored but
     * keeps the current drawable.
     */
    public void setPasswordStrength(int strength) {
        this.strength = strength;
        switch (strength) {
            case Strength.WEAK:
                setProgressDrawable(
                    getResources().getDrawable(R.drawable.ui_kit_weak_password));
                break;

            case Strength.MEDIUM:
                setProgressDrawable(
                    getResources().getDrawable(R.drawable.ui_kit_medium_password));
                break;

            case Strength.STRONG:
                setProgressDrawable(
                    getResources().getDrawable(R.drawable.ui_kit_strong_password));
                break;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Strength constants start at 1 while fromIndex reads a zero-based array, so subtracting
        // one round-trips: MEDIUM (3) is saved as 2, and fromIndex(2) returns MEDIUM.
        savedState.strengthIndex = strength - 1;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setPasswordStrength(Strength.fromIndex(savedState.strengthIndex));
    }
}
