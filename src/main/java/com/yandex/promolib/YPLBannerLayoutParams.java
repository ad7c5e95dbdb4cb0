package com.yandex.promolib;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds how and where the announce view is shown: a bottom position, an optional caller-supplied
 * view, click callbacks and the two button backgrounds.
 */
public class YPLBannerLayoutParams {

    /**
     * Params bundle extra data fields
     */
    public static final class ExtraData {
        /** SERP = Search Engine Result Page. This is mark of position in search result's page. */
        public static final String SERP_POSITION = "SERP_POSITION";
    }

    /**
     * Special marks for position announce(show) custom view on
     * system screen
     */
    public static final int ALIGN_BOTTOM = -1;
    public static final int CUSTOM_POSITION = -2;

    View mAnnouncingView;

    /**
     * Specific for custom rules announceView(confirm and cancel button drawables if have
     * confirm and cancel buttons) in some position
     */
    int mPixels;
    View.OnClickListener mOnClickConfirmActionListener;
    View.OnClickListener mOnClickCancelActionListener;
    int    mConfirmBackgroundResourceID;
    Drawable mConfirmBackgroundDrawable;
    int    mCancelBackgroundResourceID;
    Drawable mCancelBackgroundDrawable;
    boolean   mIsUseCustomBtnBackgrounds;

    public interface PresentationListener {
        YPLBannerLayoutParams onPreStartPresentation(Bundle extrasData);
        /**
         * @return true, if layout can display announce view
         */
        boolean isAbleToAnnouncements();
    }

    public YPLBannerLayoutParams() {
        mAnnouncingView = null;

        // By default the announce view is pinned to the parent's bottom edge rather than placed at
        // a margin.
        mPixels = ALIGN_BOTTOM;
        mOnClickConfirmActionListener = null;
        mOnClickCancelActionListener = null;
        // Until a setter runs, the buttons use the bundled selectors and
        // mIsUseCustomBtnBackgrounds stays false.
        mConfirmBackgroundResourceID = R.drawable.announce_confirm_btn_selector;
        mCancelBackgroundResourceID = R.drawable.announce_cancel_btn_selector;
        mConfirmBackgroundDrawable = null;
        mCancelBackgroundDrawable = null;
        mIsUseCustomBtnBackgrounds = false;
    }

    /**
     * This method is used for set vertical bottom position for announce view.
     *
     * @param pixels bottom margin in pixels or other special values(ALIGN_BOTTOM, CUSTOM_POSITION);
     * @see #setAnnouncingView(View)
     */
    public YPLBannerLayoutParams setBottomVerticalPosition(int pixels) {
        mPixels = pixels;
        return this;
    }

    /**
     * Applies the announce view bottom position to the layout params
     */
    static void setMarginParams(
            RelativeLayout.LayoutParams layoutParams, int announceBottomMarginPx) {

        // Negative values are markers, not margins: -1 adds ALIGN_PARENT_BOTTOM, -2 leaves the
        // params untouched, and any other value, including other negatives, becomes bottomMargin
        // as given.
        if (ALIGN_BOTTOM == announceBottomMarginPx) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (CUSTOM_POSITION == announceBottomMarginPx) {
            return;
        } else {
            layoutParams.bottomMargin = announceBottomMarginPx;
        }
    }

    /**
     * Set announce view
     */
    public void setAnnouncingView(View view) {
        mAnnouncingView = view;
    }

    /**
     * Check, that announce is positioned by user
     */
    boolean isCustomPositioning() {
        // Setting any announcing view counts as custom positioning, whatever mPixels holds.
        return (CUSTOM_POSITION == mPixels) || null != mAnnouncingView;
    }

    /**
     * Announce callbacks
     */
    public void setOnClickConfirmAction(View.OnClickListener onClickConfirmActionListener) {
        mOnClickConfirmActionListener = onClickConfirmActionListener;
    }

    public void setOnClickCancelAction(View.OnClickListener onClickCancelActionListener) {
        mOnClickCancelActionListener = onClickCancelActionListener;
    }

    /**
     * Use these methods for set buttons background of announce.
     *
     * @param drawableID background drawable resource id
     */
    public void setConfirmButtonBackground(int drawableID) {
        // A resource id and a drawable for the same button exclude each other: setting one clears
        // the other, with -1 marking no resource id.
        mConfirmBackgroundResourceID = drawableID;
        mConfirmBackgroundDrawable = null;
        mIsUseCustomBtnBackgrounds = true;
    }

    public void setConfirmButtonBackground(Drawable drawable) {
        mConfirmBackgroundDrawable = drawable;
        mConfirmBackgroundResourceID = -1;
        mIsUseCustomBtnBackgrounds = true;
    }

    public void setCancelButtonBackground(int drawableID) {
        mCancelBackgroundResourceID = drawableID;
        mCancelBackgroundDrawable = null;
        mIsUseCustomBtnBackgrounds = true;
    }

    public void setCancelButtonBackground(Drawable drawable) {
        mCancelBackgroundDrawable = drawable;
        mCancelBackgroundResourceID = -1;
        mIsUseCustomBtnBackgrounds = true;
    }

    /**
     * Clears both backgrounds but still sets the custom flag, so the bundled selectors are not
     * applied either.
     */
    public void setConfirmCancelNoBackgrounds() {
        mConfirmBackgroundResourceID = -1;
        mConfirmBackgroundDrawable = null;
        mCancelBackgroundResourceID = -1;
        mCancelBackgroundDrawable = null;
        mIsUseCustomBtnBackgrounds = true;
    }

}
