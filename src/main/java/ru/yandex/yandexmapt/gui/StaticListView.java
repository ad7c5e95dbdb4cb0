/*
 * A vertical or horizontal LinearLayout that shows every ListAdapter item as a child view, with no
 * scrolling or recycling beyond its own children. updateItems reuses existing children as convert
 * views, inflates missing ones from itemLayoutRes, and leaves extra children GONE. Items are built
 * only while the view is attached to a window, and attaching rebuilds them if an adapter was set
 * earlier. In vertical orientation, onDraw paints its own divider between visible children.
 */
package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class StaticListView extends LinearLayout {

	private static final String TAG = "CardActivity";

	private ListAdapter adapter;
	/**
	 * Must be set before updateItems needs more children than exist.
	 */
	private int itemLayoutRes = -1;
	private LayoutInflater inflater;
	private Drawable divider;
	private int dividerHeight;

	public StaticListView(Context context) {
		super(context);
		initInflater();
	}

	public StaticListView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		initInflater();
	}

	public StaticListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initInflater();
	}

	private void initInflater() {
		inflater = LayoutInflater.from(getContext());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (adapter != null) {
			updateItems();
		}
	}

	/**
	 * Does not call LinearLayout.onDraw, so only these dividers are drawn; onDraw runs at all only
	 * after setDividerDrawable turns drawing on.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (divider != null && getOrientation() == LinearLayout.VERTICAL) {
			drawDividers(canvas);
		}
	}

	void drawDividers(final Canvas canvas) {
		final int childCount = getChildCount();
		int lastIndex = 0;

		// pass 1: compute last visible view
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			// Ends as the index of the last non-GONE child, which gets no divider below it.
			lastIndex = child == null || child.getVisibility() == GONE ? lastIndex : i;
		}

		// pass 2: draw dividers
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE) {
				if (i < lastIndex) {
					final LayoutParams lp = (LayoutParams) child.getLayoutParams();
					// The divider is centred around the point one margin above the child's bottom:
					// a bottom of 200, a bottom margin of 10 and a divider height of 4 give top
					// 192, so it is drawn from 192 to 196.
					final int top = child.getBottom() - lp.bottomMargin + dividerHeight / 2;
					drawDivider(canvas, top);
				}
			}
		}
	}

	void drawDivider(final Canvas canvas, final int top) {
		divider.setBounds(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + dividerHeight);
		divider.draw(canvas);
	}

	/**
	 * Items are built at once only if the view is already attached; otherwise onAttachedToWindow
	 * builds them later.
	 */
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		updateItems();
	}

	/**
	 * Hides all children whatever the count passed; updateItems then shows those it rebinds.
	 */
	private void hideViews(int extratViews) {
		for (int i = getChildCount() - 1; i >= 0; --i) {
			getChildAt(i).setVisibility(GONE);
		}
	}

	public void updateItems() {
		// Without a window token the view is not attached, so binding waits for
		// onAttachedToWindow.
		if (getWindowToken() == null) {
			return;
		}

		final int count = adapter.getCount();

		// For example, with 5 children and 3 items, all 5 are hidden, children 0 to 2 are rebound
		// and shown, and 3 and 4 stay GONE.
		int extraViews = getChildCount() - count;
		if (extraViews > 0) {
			hideViews(extraViews);
		}

		for (int i = 0; i < count; ++i) {
			View convertView;
			if (i < getChildCount()) {
				convertView = getChildAt(i);
			} else {
				convertView = inflater.inflate(itemLayoutRes, this, false);
				addView(convertView);
			}
			// The view that getView returns is ignored, so the adapter must bind its data into the
			// convertView passed in.
			adapter.getView(i, convertView, this);
			convertView.setVisibility(VISIBLE);
		}
	}

	public void setItemLayoutRes(int itemLayoutRes) {
		this.itemLayoutRes = itemLayoutRes;
	}

	/**
	 * Overrides LinearLayout's method without calling it, so LinearLayout's own divider stays
	 * unset and only drawDividers paints one.
	 */
	@Override
	public void setDividerDrawable(final Drawable divider) {
		this.divider = divider;
		// Drawing is turned on only while a divider exists, since onDraw does nothing else.
		setWillNotDraw(divider == null);
		requestLayout();
	}

	public void setDividerHeight(final int dividerHeight) {
		this.dividerHeight = dividerHeight;
		requestLayout();
	}
}
