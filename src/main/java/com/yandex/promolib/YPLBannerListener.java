package com.yandex.promolib;

import android.view.View;

// Listener interface to display/close banner events.
public interface YPLBannerListener {

	/**
	 * Class with information about banner.
	 * {@link BannerDescription#getWidthInPixels()}  If the banner width in pixels 
         * and {@link BannerDescription#getHeightInPixels()}  - the banner height in pixels.
	 */
	class BannerDescription {
		private int mWidth;
		private int mHeight;
		private View mView;
		
		public BannerDescription() {
		}
		
		/**
		 * A null view leaves width and height at 0. The sizes are read once here, so later layout
		 * changes are not reflected, and a view not yet laid out reports 0.
		 */
		public BannerDescription (View view) {
			if (view != null) {
				this.mWidth = view.getWidth();
				this.mHeight = view.getHeight();
			}
			
			this.mView = view;
		}
		
		/**
		 * @return height in pixels
		 */
		public int getHeightInPixels() {
			return this.mHeight;
		}

		/**
		 * @return width in pixels
		 */
		public int getWidthInPixels() {
			return this.mWidth;
		}

		/**
		 * @return banner view.
		 */
		public View getView() {
			return this.mView;
		}
	}
	/**
	 * Called when the ad will start.
	 * This is a good place to give the banner to the user.
	 *
	 * @param bannerDescription  Describing the banner/part of the banner
	 */
	void onBannerWillDisplay(BannerDescription bannerDescription);

	/**
	 * Called directly before the ad hidden(fadeout) to user.
	 *
	 * @param bannerDescription  Describing the banner/part of the banner
	 */
	void onBannerWillClose(BannerDescription bannerDescription);

	
	/**
	 * Called when the ad hidden to user.
	 *
	 * @param bannerDescription  Describing the banner/part of the banner
	 */
	void onBannerDidClose(BannerDescription bannerDescription);

	/**
	 * Called after showing banner to the user.
	 *
	 * @param bannerDescription  Describing the banner/part of the banner
	 */
	void onBannerDidDisplay(BannerDescription bannerDescription);


}
