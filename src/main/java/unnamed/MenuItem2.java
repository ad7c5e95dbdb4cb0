/*
 * Data for one menu row: title, subtitle, a checked flag, an item type and optional check and
 * click listeners.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

public class MenuItem2 {
	/**
	 * Type constants are non-final statics; TYPE_SEPARATOR is package-private.
	 */
	public static int	TYPE_DEFAULT	= 0,
	TYPE_CHECKABLE	= 1,
	TYPE_HEADER		= 3;
	static int	TYPE_SEPARATOR	= 2;
	
	public String title, subtitle;
	public boolean checked = false, enabled = false;
	public CompoundButton.OnCheckedChangeListener checkChangeListener;
	public View.OnClickListener clickListener;
	public int itemType = TYPE_DEFAULT;

	public MenuItem2(final String title, final int type, final String subtitle, final boolean needIndicator,
			final View.OnClickListener clickListener) {
		super();
		this.title = title;
		this.subtitle = subtitle;
		// needIndicator is stored as the initial checked state.
		this.checked = needIndicator;
		this.clickListener = clickListener;
		this.itemType = type;
	}


	public MenuItem2(final String title, final String subtitle, final boolean needIndicator,
			final CompoundButton.OnCheckedChangeListener listener) {
		super();
		this.title = title;
		this.subtitle = subtitle;
		this.checked = needIndicator;
		this.checkChangeListener = listener;
	}

	public MenuItem2(final String title, final String subtitle, final boolean needIndicator,
			final CompoundButton.OnCheckedChangeListener listener, final View.OnClickListener clickListener) {
		this(title, subtitle, needIndicator, listener);
		this.clickListener = clickListener;
		// Type depends on the listeners: a click listener with no check listener gives
		// TYPE_SEPARATOR (2), both give TYPE_CHECKABLE (1), no click listener keeps TYPE_DEFAULT
		// (0).
		if (clickListener != null)
			itemType = listener == null ? TYPE_SEPARATOR : TYPE_CHECKABLE;
	}

}
