/*
 * A ViewPager that intercepts touches, and so pages, only when it is enabled and the touch falls
 * inside the allowed bounds; other touches stay with the children.
 */
package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager
	{
		/**
		 * Null means no limit. The Rect is in the pager's own coordinates and is kept by
		 * reference, so later edits to it apply.
		 */
		private Rect allowedBounds = null;
		
		public CustomViewPager(Context context)
			{
				super(context);
			}
		
		public CustomViewPager(Context context, AttributeSet attrs)
			{
				super(context, attrs);
			}
		
		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) 
			{
				return this.isEnabled() && (this.allowedBounds == null || this.allowedBounds.contains((int) event.getX(), (int) event.getY())) ? super.onInterceptTouchEvent(event) : false;
			}
		
		public void setAllowedBounds(final Rect bounds)
			{
				this.allowedBounds = bounds;
			}
	}
