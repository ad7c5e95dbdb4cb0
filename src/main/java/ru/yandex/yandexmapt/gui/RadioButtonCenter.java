/*
 * RadioButton that draws an extra drawable, taken from the first styleable attribute, just left of
 * its horizontal centre. Its label is pushed right of centre through left padding reset on every
 * draw. toggle is overridden so tapping a checked button unchecks it.
 */
package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import unnamed.StyleableIds;

public class RadioButtonCenter extends RadioButton {
	Drawable centerDrawable;
	
	public RadioButtonCenter (Context context, AttributeSet attrs) {
		super (context, attrs);
		readAttributes (attrs);
	}
	
	public RadioButtonCenter (Context context, AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle);
		readAttributes (attrs);
	}
	
	void readAttributes (AttributeSet attrs) {
		TypedArray a = getContext ().obtainStyledAttributes (attrs, StyleableIds.STYLEABLE_7F01007E, 0, 0);
		centerDrawable = a.getDrawable (0);
		// Replaces the standard radio mark with a fixed drawable resource.
		setButtonDrawable (2131230879);
		a.recycle ();
	}
	
	@Override
	public void toggle () {
	    setChecked (!isChecked ());
	}
	
	@Override
	protected void onDraw (Canvas canvas) {
		int left = 0, top = 0, right = 0, bottom = 0;
		
		if (centerDrawable != null) {
	        centerDrawable.setState (getDrawableState ());

	        // Top stays 0 for top gravity or any other vertical gravity.
	        final int verticalGravity = getGravity () & Gravity.VERTICAL_GRAVITY_MASK;
	        bottom = centerDrawable.getIntrinsicHeight ();
	        right = centerDrawable.getIntrinsicWidth ();

	        switch (verticalGravity) {
	            case Gravity.BOTTOM:
	                top = getHeight () - bottom;
	                break;
	            case Gravity.CENTER_VERTICAL:
	                top = (getHeight () - bottom) / 2;
	                break;
	        }

	        // The drawable's right edge lands on the centre: width 200 with a 40 px drawable gives
	        // left 60, ending at 100.
	        left = getWidth () / 2 - right;
		}
		
		// Left padding becomes half the width plus half the drawable width, e.g. 100 + 20 = 120,
		// before the label is drawn.
		setPadding (getWidth () / 2 + right / 2, getPaddingTop (), getPaddingRight (), getPaddingBottom ());
		super.onDraw (canvas);
		if (centerDrawable != null) {
	        // The state is set again after super.onDraw so the drawable matches the current
	        // checked and pressed state.
	        centerDrawable.setState (getDrawableState ());
	        centerDrawable.setBounds (left, top, left + right, top + bottom);
	        centerDrawable.draw (canvas);
		}
	}
}
