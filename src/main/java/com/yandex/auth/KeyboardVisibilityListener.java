package com.yandex.auth;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Hides the given views while the content view is shrunk (e.g. by the soft keyboard) below
 * the given height, and shows them again otherwise.
 * <p/> When any visibility changes, the next draw pass is skipped with {@link OneShotPreDrawListener}.
 */
final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

	View contentView;

	private View[] views;
	private int maxHeight;

	KeyboardVisibilityListener(View contentView, View[] views, int maxHeight) {
		this.contentView = contentView;
		this.views = views;
		this.maxHeight = maxHeight;
	}

	@Override
	public final void onGlobalLayout() {
		// The content counts as squeezed when it is under 80% of the window height, as when the
		// keyboard is open.
		final boolean affectedByKeyboard = (contentView.getRootView().getHeight() * 0.8f)
				> contentView.getHeight();
		final boolean contentViewTooSmall = contentView.getHeight() < maxHeight;
		final boolean layoutInvalidated = (affectedByKeyboard && contentViewTooSmall) ?
				setViewsVisibility(View.GONE) : setViewsVisibility(View.VISIBLE);

		// A draw is skipped only when a visibility actually changed, to avoid showing a frame laid
		// out with the old visibility.
		if (layoutInvalidated) {
			final OneShotPreDrawListener oneShotPreDrawListener = new OneShotPreDrawListener(contentView);
			oneShotPreDrawListener.view.getViewTreeObserver().addOnPreDrawListener(oneShotPreDrawListener);
		}
	}

	/**
	 * @param visibility Views Visibility
	 * @return <code>true</code> if visibility of any view has been set.
	 */
	private boolean setViewsVisibility(int visibility) {
		boolean layoutInvalidated = false;
		if (views != null) {
			for (View view : views) {
				// Only real changes count, so repeated layout passes do not keep cancelling draws.
				if (view.getVisibility() != visibility) {
					view.setVisibility(visibility);
					layoutInvalidated = true;
				}
			}
		}
		return layoutInvalidated;
	}
}
