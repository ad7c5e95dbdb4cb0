/*
 * A ToggleButton that moves its label to the right edge when checked and to the left when
 * unchecked, vertically centred, every time setChecked runs.
 */
package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ToggleButton;

public class CustomToggleButton extends ToggleButton
	{

		public CustomToggleButton(Context context)
			{
				super(context);
			}

		public CustomToggleButton(Context context, AttributeSet attrs)
			{
				super(context, attrs);
			}

		public CustomToggleButton(Context context, AttributeSet attrs,
				int defStyle)
			{
				super(context, attrs, defStyle);
			}
		
		@Override
		public void setChecked(boolean checked)
			{
				super.setChecked(checked);
				
				this.setGravity(Gravity.CENTER_VERTICAL | (checked ? Gravity.RIGHT : Gravity.LEFT));
			}

	}
