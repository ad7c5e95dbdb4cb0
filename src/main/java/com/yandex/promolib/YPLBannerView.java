/*
 * Shows one promotional Banner inside an Activity and reports how the user reacted to it.
 * announce() picks a host view (the custom announcing view from the layout params, an existing
 * banner-area view in the activity, or an inflated "atop" layout added over the content). It keeps
 * that view invisible while it sets up image or text mode, logo, texts and buttons, and makes it
 * visible on the next layout pass. Click listeners, the auto-close timer or an outside caller end
 * the display through hide(String, boolean). That call moves mState to STATE_CLOSED, cancels the
 * timer and lets handleReactionType send a report bundle to the callback and a sync bundle to
 * YPLSynchronizingAdsService. mState, mUserLayoutParams and mBannerAreaView are shared by all
 * steps, and the activity is held only weakly.
 */
package com.yandex.promolib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yandex.promolib.campaign.Banner;
import com.yandex.promolib.sync.YPLSynchronizingAdsService;

import java.lang.ref.WeakReference;

import unnamed.PreferencesUtils;
import unnamed.ReportCallback;
import unnamed.ResourceUtils;
import unnamed.StringListUtils;
import unnamed.ViewUtils;

public class YPLBannerView {

    /**
     * Receives the outcome of announce(): false from each early exit there, true from the first
     * layout pass after the views were configured.
     */
    public static interface OnAnnouncement {
        void onAnnouncementFinished(boolean isSuccess);
    }

    /**
     * Used by the click listeners as the delay before hiding; setFadeOutDelayMillis replaces it
     * per banner.
     */
    public static final int DEFAULT_BANNER_FADE_OUT_DELAY_MILLIS = 300;

    private static final String TAG = YPLBannerView.class.getSimpleName();

    /**
     * Read as a boolean preference in isPossiblyToShowOnActivity; true blocks banners on
     * activities that do not implement PresentationListener.
     */
    public static final String META_DATA_PROMOLIB_BANNER_DISABLED = "promolib:banner:disabled";

    /**
     * Resource names resolved at runtime through ResourceUtils against the activity, so the views
     * are found by name rather than by compiled ids.
     */
    private static final String YPL_BANNER_RES_AREA = "ypl_banner_area";
    private static final String YPL_BANNER_RES_ATOP = "ypl_banner_atop";
    private static final String YPL_BANNER_RES_CLOSE = "ypl_banner_close";
    private static final String YPL_BANNER_RES_ICON = "ypl_banner_icon";
    private static final String YPL_BANNER_RES_MESSAGE = "ypl_banner_message";
    private static final String YPL_BANNER_RES_TEXT_AREA = "ypl_banner_text_area";
    private static final String YPL_BANNER_RES_TITLE = "ypl_banner_title";
    private static final String YPL_BANNER_RES_POSITIVE_NEGATIVE_AREA = "ypl_banner_positive_negative_btn_area";
    private static final String YPL_BANNER_RES_POSITIVE_BTN = "ypl_banner_positive_btn";
    private static final String YPL_BANNER_RES_NEGATIVE_BTN = "ypl_banner_negative_btn";
    private static final String YPL_BANNER_RES_CONTENT_AREA = "ypl_banner_content_area";
    private static final String YPL_BANNER_RES_FAKE_CLOSE = "ypl_banner_close_fake";
    private static final String YPL_BANNER_RES_FAKE_ICON = "ypl_banner_icon_fake";

    /**
     * NONE until the first announce, BEING_SHOWN after it, CLOSED after hide; announce refuses to
     * run again once CLOSED.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_BEING_SHOWN = 1;
    public static final int STATE_CLOSED = 2;

    /**
     * Reaction strings passed to hide and handleReactionType, where each selects which report and
     * sync bundles are built; REACTION_NULL produces no report at all.
     */
    public static final String REACTION_TYPE_NOTHING_YET = "REACTION_NOTHING_YET";
    public static final String REACTION_TYPE_FOLLOWED_LINK = "REACTION_FOLLOWED_LINK";
    public static final String REACTION_TYPE_CLOSED_MANUALLY = "REACTION_CLOSED_MANUALLY";
    public static final String REACTION_TYPE_IGNORED_BY_TIMER = "REACTION_IGNORED_BY_TIMER";
    public static final String REACTION_TYPE_IGNORED = "REACTION_IGNORED";
    public static final String REACTION_TYPE_NULL = "REACTION_NULL";

    /**
     * Weak, so the bitmap may be collected; announce then falls back to text mode even for an
     * image banner, and getBannerBitmap returns null until setBannerBitmap is called.
     */
    private WeakReference<Bitmap> mBannerBitmap = new WeakReference<Bitmap>(null);

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * this object; the timer and delayed hides run there.
     */
    private final Handler mHandler = new Handler();

    final Banner mBanner;
    private final String mPkg;

    /**
     * Wall-clock milliseconds set only on the first announce; sent as REPORT_START_TIME and used
     * as the base of the timer's finish time.
     */
    private long mStartTimeDisplaying = 0;

    /**
     * Replaced through setActivity so the same banner can be announced again on another activity.
     */
    WeakReference<Activity> mActivity;

    private int mState = STATE_NONE;

    int mFadeOutDelayMillis = DEFAULT_BANNER_FADE_OUT_DELAY_MILLIS;


    private View mCloseBtn = null;
    private ImageView mLogoView = null;
    View mBannerAreaView = null;
    private Button mConfirmBtn = null;
    private Button mCancelBtn = null;
    private View mConfirmingAreaView = null;
    private View mTextArea = null;
    private TextView mMessageView = null;
    private TextView mTitleView = null;
    /**
     * Stays null before the first announce and when the activity's onPreStartPresentation returns
     * null; isBad() is true in both cases and no reactions are reported.
     */
    YPLBannerLayoutParams mUserLayoutParams = null;

    private OnAnnouncement mAnnounceCallback = null;

    private ReportCallback<Bundle> mReportableCallback = null;

    /**
     * Attached to the close and cancel buttons. With a confirm action listener supplied, the
     * banner is only made invisible and the listener runs on a later message-loop turn; mState
     * stays unchanged and nothing is reported. Otherwise the banner hides after
     * mFadeOutDelayMillis and the reaction is reported with REPORT_TYPE "CLOSE".
     */
    private OnClickListener mReactionCloseOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mUserLayoutParams != null && mUserLayoutParams.mOnClickConfirmActionListener != null) {
                ViewUtils.setVisibility(mBannerAreaView, View.INVISIBLE);
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        mUserLayoutParams.mOnClickConfirmActionListener.onClick(v);
                    }
                });
            } else {
                hideBannerDelayMillis(REACTION_TYPE_CLOSED_MANUALLY, mFadeOutDelayMillis);
            }
        }
    };

    /**
     * Attached to the whole banner area when the banner has buttons; the same branches as the
     * close listener, but REACTION_NULL makes the hide produce no report or sync.
     */
    private OnClickListener mFakeReactionOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mUserLayoutParams != null && mUserLayoutParams.mOnClickConfirmActionListener != null) {
                ViewUtils.setVisibility(mBannerAreaView, View.INVISIBLE);
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        mUserLayoutParams.mOnClickConfirmActionListener.onClick(v);
                    }
                });
            } else {
                hideBannerDelayMillis(REACTION_TYPE_NULL, mFadeOutDelayMillis);
            }
        }
    };

    /**
     * Follow-link reaction. With a confirm action listener, the delayed hide is queued and the
     * listener is posted to the view; with the default 300 ms delay the listener therefore runs
     * before the banner hides. Without one, an href opens through ACTION_VIEW.
     */
    private OnClickListener mReactionOnClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (mUserLayoutParams != null && mUserLayoutParams.mOnClickConfirmActionListener != null) {
                hideBannerDelayMillis(REACTION_TYPE_FOLLOWED_LINK, mFadeOutDelayMillis);
                v.post(new Runnable() {

                    @Override
                    public void run() {
                        mUserLayoutParams.mOnClickConfirmActionListener.onClick(v);
                    }
                });
            } else if (!StringListUtils.isEmpty(mBanner.getHrefUrl())) {
                hideBannerDelayMillis(REACTION_TYPE_FOLLOWED_LINK, mFadeOutDelayMillis);

                if (mActivity.get() != null) {
                    // Any exception from startActivity is swallowed, so an unopenable href still
                    // closes the banner and counts as a click.
                    try {
                        mActivity.get().startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(mBanner.getHrefUrl())));
                    } catch (Exception e) {
                    }
                }
            } else {
                // A null delay makes hideBannerDelayMillis hide synchronously; this case is still
                // reported as a click.
                hideBannerDelayMillis(REACTION_TYPE_FOLLOWED_LINK, null);
            }
        }
    };

    /**
     * Queued by resetAutoClose when the banner has a timeout; it reports
     * REACTION_TYPE_IGNORED_BY_TIMER.
     */
    private final Runnable autoCloseBanner = new Runnable() {

        @Override
        public void run() {
            hide(REACTION_TYPE_IGNORED_BY_TIMER, true);
        }
    };

    /**
     * Only stores references; no view is touched until announce().
     */
    public YPLBannerView(Banner banner, WeakReference<Activity> activity, String pkg,
            OnAnnouncement onAnnounceCallback) {
        mBanner = banner;
        mActivity = activity;
        mPkg = pkg;
        mAnnounceCallback = onAnnounceCallback;
    }

    public void setActivity(WeakReference<Activity> activity) {
        mActivity = activity;
    }

    public Banner getBannerInfo() {
        return mBanner;
    }

    public long getStartTimeDisplaying() {
        return mStartTimeDisplaying;
    }

    /**
     * Returns true once the views are configured and a layout pass is pending; the true callback
     * comes later from that pass. It may run again, for example after setActivity, to show the
     * same banner on another activity.
     */
    public boolean announce() {
        if (STATE_CLOSED == mState) {
            onAnnouncementFinished(false);
            return false;
        }

        final Activity activity = mActivity.get();

        if (activity == null) {
            onAnnouncementFinished(false);
            return false;
        }

        final int bannerAreaID = getBannerAreaID(activity);

        // Cleared so a view found for an earlier activity is never reused.
        mBannerAreaView = null;
        // Must run first: the announcing view comes from the params, and a null result cancels the
        // announce before anything is shown or reported.
        boolean proceedOnPosition = configureLayoutParams();

        if (!proceedOnPosition) {
            onAnnouncementFinished(false);
            return false;
        }
        // Host view priority: the custom announcing view, then an existing view with the
        // banner-area id, then the inflated atop layout.
        if (mUserLayoutParams.mAnnouncingView != null) {
            mBannerAreaView = mUserLayoutParams.mAnnouncingView;
        }

        if (mBannerAreaView == null) {
            mBannerAreaView = activity.findViewById(bannerAreaID);
        }

        if (mBannerAreaView == null) {
            // The inflated layout is added over the content at MATCH_PARENT and the area is then
            // found by id through the activity.
            final View containingView = LayoutInflater.from(activity).inflate(
                    getBannerAtopLayoutID(activity), null);
            activity.addContentView(containingView,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mBannerAreaView = activity.findViewById(bannerAreaID);
        }

        // Kept invisible until the global layout listener shows it, so sizes set below are applied
        // before the user sees anything.
        ViewUtils.setVisibility(mBannerAreaView, View.INVISIBLE);

        // Start time and the NOTHING_YET report (CAUSE_BANNER_POPPED sync) happen only on the
        // first announce, never on a re-announce.
        if (mState == STATE_NONE) {
            mStartTimeDisplaying = System.currentTimeMillis();
            handleReactionType(REACTION_TYPE_NOTHING_YET);
        }

        // Called while mState is still NONE or BEING_SHOWN; configureTimeout arms the timer only
        // when the state is not BEING_SHOWN, so a re-announce keeps the running timer.
        configureTimeout();

        mState = STATE_BEING_SHOWN;

        // Both fields may later be replaced by the fake icon and fake close views in image mode.
        mCloseBtn = ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_CLOSE);
        mLogoView = (ImageView) ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_ICON);

        if (mLogoView != null) {
            mLogoView.setImageBitmap(null);
        }

        // Image mode needs the banner flag and a bitmap that has not been collected.
        if (mBanner.isImage() && mBannerBitmap.get() != null) {
            configureImageType();
        } else {
            configureTextType();
        }

        // Order matters: configureLogo works on the mLogoView that image mode may have swapped,
        // configureConfirmingArea assigns the buttons, and configureReactions, which wires
        // listeners to them, must come last.
        configureLogo();
        configureTextArea();
        configureConfirmingArea();
        configureReactions();

        addOnGlobalLayoutListener();
        return true;
    }

    /**
     * Registers a one-shot listener; requestLayout forces a layout pass so the callback fires even
     * when nothing else changes.
     */
    private void addOnGlobalLayoutListener() {
        mBannerAreaView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first callback, so the display notifications and
                        // onAnnouncementFinished(true) happen once per announce.
                        mBannerAreaView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        // Will-display is sent before the view becomes visible and did-display
                        // after it.
                        onBannerWillDisplay(mActivity.get());
                        onAnnouncementFinished(true);

                        ViewUtils.setVisibility(mBannerAreaView, View.VISIBLE);

                        onBannerDidDisplay(mActivity.get());
                    }

                });
        mBannerAreaView.requestLayout();
        mBannerAreaView.invalidate();
    }

    /**
     * Describes the current area view, or an empty description when announce has not found one.
     */
    YPLBannerListener.BannerDescription getBannerDescription() {
        return mBannerAreaView != null ? new YPLBannerListener.BannerDescription(mBannerAreaView)
                : new YPLBannerListener.BannerDescription();
    }

    /**
     * Applies only when the area sits in a RelativeLayout: margins from mUserLayoutParams.mPixels,
     * a fixed height from ypl_banner_area_height and the resource background color. Other parent
     * layouts are left untouched.
     */
    private void configureTextTypeLayoutParams() {
        final LayoutParams btmp = mBannerAreaView.getLayoutParams();

        if (btmp instanceof RelativeLayout.LayoutParams) {
            final RelativeLayout.LayoutParams mbll = (RelativeLayout.LayoutParams) btmp;

            YPLBannerLayoutParams.setMarginParams(mbll, mUserLayoutParams.mPixels);

            mbll.height =
                    mActivity.get().getResources()
                            .getDimensionPixelSize(R.dimen.ypl_banner_area_height);

            mBannerAreaView.setBackgroundColor(mActivity.get().getResources()
                    .getColor(R.color.ypl_banner_area_background));
            mBannerAreaView.setLayoutParams(mbll);
            mBannerAreaView.requestLayout();
            mBannerAreaView.invalidate();

        }
    }

    /**
     * Text mode: shows the content area, hides the fake close, and sets the fake icon INVISIBLE,
     * so it keeps its space. Taps on the area itself are handled here.
     */
    private void configureTextType() {
        if (!isCustomView()) {
            configureTextTypeLayoutParams();
        }

        final View contentArea =
                ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_CONTENT_AREA);
        if (contentArea != null) {
            contentArea.setVisibility(View.VISIBLE);
        }

        // The plain close button shows only when the banner has no confirm button;
        // configureReactions applies the same test before attaching its listener.
        if (mCloseBtn != null && !mBanner.hasConfirmBtn()) {
            mCloseBtn.setVisibility(View.VISIBLE);
        } else if (mCloseBtn != null) {
            mCloseBtn.setVisibility(View.GONE);
        }

        final View fcb = ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_FAKE_CLOSE);
        if (fcb != null) {
            fcb.setVisibility(View.GONE);
        }
        ImageView fbi = (ImageView) ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_FAKE_ICON);
        if (fbi != null) {
            fbi.setVisibility(View.INVISIBLE);
        }

        // Without buttons a tap anywhere follows the link; with buttons an area tap hides without
        // a report, so only the buttons are reported as close or click.
        if (!mBanner.hasButtons()) {
            mBannerAreaView.setClickable(true);
            mBannerAreaView.setOnClickListener(mReactionOnClickListener);
        } else {
            mBannerAreaView.setClickable(true);
            mBannerAreaView.setOnClickListener(mFakeReactionOnClickListener);
        }
        // Clears listeners that an earlier image-mode announce may have attached.
        if (mLogoView != null) {
            mLogoView.setOnClickListener(null);
        }
        if (fbi != null) {
            fbi.setOnClickListener(null);
        }

        mBannerAreaView.requestLayout();
        mBannerAreaView.invalidate();
    }

    /**
     * Image mode sizing: height equals the bitmap's pixel height, or 0 if it was collected, and
     * the background is transparent. Like text mode, this applies only under RelativeLayout
     * params.
     */
    private void configureImageTypeLayoutParams() {
        final LayoutParams btmp = mBannerAreaView.getLayoutParams();
        if (btmp instanceof RelativeLayout.LayoutParams) {
            final RelativeLayout.LayoutParams mbll = (RelativeLayout.LayoutParams) btmp;

            YPLBannerLayoutParams.setMarginParams(mbll, mUserLayoutParams.mPixels);

            mbll.height = mBannerBitmap.get() != null ? mBannerBitmap.get().getHeight() : 0;

            mBannerAreaView.setBackgroundColor(Color.TRANSPARENT);
            mBannerAreaView.setLayoutParams(mbll);
            mBannerAreaView.requestLayout();
            mBannerAreaView.invalidate();
        }
    }

    /**
     * Image mode: the content area and plain close are hidden, the fake icon becomes mLogoView,
     * and the area stops reacting. Only the icon follows the link; configureLogo later shows the
     * fake close.
     */
    private void configureImageType() {
        if (!isCustomView()) {
            configureImageTypeLayoutParams();
        }

        final View contentArea =
                ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_CONTENT_AREA);

        if (contentArea != null) {
            contentArea.setVisibility(View.INVISIBLE);
        }

        if (mCloseBtn != null) {
            mCloseBtn.setVisibility(View.GONE);
        }
        mLogoView = (ImageView) ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_FAKE_ICON);
        if (mLogoView != null) {
            mLogoView.setVisibility(View.VISIBLE);
        }

        mBannerAreaView.setOnClickListener(null);
        mBannerAreaView.setClickable(false);

        if (mLogoView != null) {
            mLogoView.setClickable(true);
        }
        if (mLogoView != null) {
            mLogoView.setOnClickListener(mReactionOnClickListener);
        }

        mBannerAreaView.requestLayout();
        mBannerAreaView.invalidate();
    }

    /**
     * The timeout is in seconds. 0 is rewritten to -1 in the Banner itself, so 0 and negatives
     * both mean no timer. For example, 5 gives 5000 ms, while 0 gives null, and
     * resetAutoClose(null) only cancels.
     */
    private void configureTimeout() {
        if (mBanner.getTimeOut() == 0) {
            mBanner.setTimeOut(-1);
        }

        final Integer autoCollapseMillis =
                mBanner.getTimeOut() >= 0 ? (mBanner.getTimeOut() * 1000) : null;

        if (STATE_BEING_SHOWN != mState) {
            resetAutoClose(autoCollapseMillis);
        }
    }


    /**
     * Defaults to fresh params. An activity implementing PresentationListener replaces them with
     * its onPreStartPresentation result, given the extra data bundle; a null result makes this
     * return false.
     */
    private boolean configureLayoutParams() {
        mUserLayoutParams = new YPLBannerLayoutParams();

        if (mActivity.get() != null && mActivity.get() instanceof YPLBannerLayoutParams.PresentationListener) {
            final Bundle bundle = getBannerExtraData();
            mUserLayoutParams =
                    ((YPLBannerLayoutParams.PresentationListener) mActivity.get()).onPreStartPresentation(bundle);
        }
        return mUserLayoutParams != null;
    }

    /**
     * Runs after configureLogo, so in image mode the close listener lands on the fake close. The
     * cancel button closes and the confirm button follows the link only when the banner has
     * buttons.
     */
    private void configureReactions() {

        if (mCloseBtn != null && !mBanner.hasConfirmBtn()) {
            mCloseBtn.setVisibility(View.VISIBLE);
            mCloseBtn.setOnClickListener(mReactionCloseOnClickListener);
        }

        if (mBanner.hasButtons()) {
            if (mCancelBtn != null) {
                mCancelBtn.setOnClickListener(mReactionCloseOnClickListener);
            }
            if (mConfirmBtn != null) {
                mConfirmBtn.setOnClickListener(mReactionOnClickListener);
            }

        }
    }

    /**
     * The logo shows only when the banner names an image file; the bitmap set may be null if it
     * was collected.
     */
    private void configureLogo() {
        if (mLogoView == null) {
            return;
        }
        if (!StringListUtils.isEmpty(mBanner.getImageFile())) {
            mLogoView.setVisibility(View.VISIBLE);
            mLogoView.setImageBitmap(null);
            mLogoView.setImageBitmap(mBannerBitmap.get());
            mBannerAreaView.requestLayout();
            mBannerAreaView.invalidate();

            // In image mode the fake close replaces mCloseBtn, so configureReactions wires that
            // view instead.
            if (mBanner.isImage()) {
                mCloseBtn =
                        ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_FAKE_CLOSE);

                if (mCloseBtn != null) {
                    mCloseBtn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mLogoView.setVisibility(View.GONE);
        }
    }

    /**
     * A resource id of 0 or more wins over a drawable. Without custom backgrounds the horizontal
     * padding is forced to 7 px on each side while the vertical padding is kept.
     */
    private void configureConfirmingButtonsBackground() {
        if (mUserLayoutParams == null) {
            return;
        }

        if (mConfirmBtn != null) {
            if (mUserLayoutParams.mConfirmBackgroundResourceID >= 0) {
                mConfirmBtn
                        .setBackgroundResource(mUserLayoutParams.mConfirmBackgroundResourceID);
            } else if (mUserLayoutParams.mConfirmBackgroundDrawable != null) {
                mConfirmBtn.setBackgroundDrawable(mUserLayoutParams.mConfirmBackgroundDrawable);
            }
            if (!mUserLayoutParams.mIsUseCustomBtnBackgrounds) {
                mConfirmBtn.setPadding(7, mConfirmBtn.getPaddingTop(), 7,
                        mConfirmBtn.getPaddingBottom());
            }
        }

        if (mCancelBtn != null) {
            if (mUserLayoutParams.mCancelBackgroundResourceID >= 0) {
                mCancelBtn
                        .setBackgroundResource(mUserLayoutParams.mCancelBackgroundResourceID);
            } else if (mUserLayoutParams.mCancelBackgroundDrawable != null) {
                mCancelBtn.setBackgroundDrawable(mUserLayoutParams.mCancelBackgroundDrawable);
            }

            if (!mUserLayoutParams.mIsUseCustomBtnBackgrounds) {
                mCancelBtn.setPadding(7, mCancelBtn.getPaddingTop(), 7,
                        mCancelBtn.getPaddingBottom());
            }
        }

        mBannerAreaView.requestLayout();
        mBannerAreaView.invalidate();
    }

    /**
     * Caption presence decides which buttons show. Views are looked up before backgrounds are
     * applied, so each background follows the role, not the view name.
     */
    private void configureConfirmingArea() {
        final boolean cancel = !StringListUtils.isEmpty(mBanner.getCancelBtnCaption());
        final boolean confirm = !StringListUtils.isEmpty(mBanner.getConfirmBtnCaption());

        // with both captions present the buttons swap sides unless isSerpPositionLeft()
        if (cancel && confirm && !mBanner.isSerpPositionLeft()) {
            mConfirmBtn = (Button) ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_NEGATIVE_BTN);
            mCancelBtn = (Button) ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_POSITIVE_BTN);
        } else {
            mConfirmBtn = (Button) ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_POSITIVE_BTN);
            mCancelBtn = (Button) ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_NEGATIVE_BTN);
        }

        configureConfirmingButtonsBackground();

        mConfirmingAreaView =
                ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_POSITIVE_NEGATIVE_AREA);

        // With neither caption, both buttons get empty text and, together with their area, are
        // removed from layout.
        if (!cancel && !confirm) {
            ViewUtils.setText(mConfirmBtn, "");
            ViewUtils.setText(mCancelBtn, "");

            ViewUtils.setVisibility(mConfirmBtn, View.GONE);
            ViewUtils.setVisibility(mCancelBtn, View.GONE);
            ViewUtils.setVisibility(mConfirmingAreaView, View.GONE);
        } else {
            ViewUtils.setVisibility(mConfirmingAreaView, View.VISIBLE);
            // Each button shows the caption of the action configureReactions() attaches to it:
            // mConfirmBtn follows the link, mCancelBtn closes the banner.
            if (confirm) {
                ViewUtils.setText(mConfirmBtn, mBanner.getConfirmBtnCaption());
                ViewUtils.setVisibility(mConfirmBtn, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(mConfirmBtn, View.GONE);
            }
            if (cancel) {
                ViewUtils.setText(mCancelBtn, mBanner.getCancelBtnCaption());
                ViewUtils.setVisibility(mCancelBtn, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(mCancelBtn, View.GONE);
            }
        }
        mBannerAreaView.requestLayout();
        mBannerAreaView.invalidate();
    }

    /**
     * The text area is removed only when title and text are both empty.
     */
    private void configureTextArea() {
        mTextArea = ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_TEXT_AREA);

        if (StringListUtils.isEmpty(mBanner.getText()) && StringListUtils.isEmpty(mBanner.getTitle())) {
            ViewUtils.setVisibility(mTextArea, View.GONE);
        } else {
            ViewUtils.setVisibility(mTextArea, View.VISIBLE);

            mTitleView = (TextView) ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_TITLE);
            // Each view is hidden only when its own string is empty.
            if (StringListUtils.isEmpty(mBanner.getTitle())) {
                ViewUtils.setVisibility(mTitleView, View.GONE);
            } else {
                ViewUtils.setVisibility(mTitleView, View.VISIBLE);
                ViewUtils.setText(mTitleView, mBanner.getTitle());
            }

            mMessageView = (TextView) ResourceUtils.findView(mBannerAreaView, YPL_BANNER_RES_MESSAGE);
            if (StringListUtils.isEmpty(mBanner.getText())) {
                ViewUtils.setVisibility(mMessageView, View.GONE);
            } else {
                ViewUtils.setVisibility(mMessageView, View.VISIBLE);
                ViewUtils.setText(mMessageView, mBanner.getText());
            }
        }
    }

    /**
     * Passed to onPreStartPresentation. SERP_POSITION is added only when the position is 0 or
     * more, so the bundle may be empty.
     */
    Bundle getBannerExtraData() {
        Bundle bundle = new Bundle();
        if (mBanner.getSerpPosition() >= 0) {
            bundle.putInt("SERP_POSITION",
                    mBanner.getSerpPosition());
        }
        return bundle;
    }

    /**
     * A null or non-positive delay hides synchronously; otherwise the hide is posted on mHandler,
     * for example after 300 ms with the default delay.
     */
    final void hideBannerDelayMillis(final String reactionType, final Integer delayMillis) {
        if (delayMillis != null && delayMillis > 0) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    hide(reactionType, true);
                }
            }, delayMillis);
        } else {
            hide(reactionType, true);
        }
    }

    /**
     * Static so the static hide(Activity) can find the same views without an instance.
     */
    static int getBannerAreaID(Activity activity) {
        return ResourceUtils.getViewId(activity, YPL_BANNER_RES_AREA);
    }

    static int getBannerAtopLayoutID(Activity activity) {
        return ResourceUtils.getLayoutId(activity, YPL_BANNER_RES_ATOP);
    }


    public void setBannerBitmap(Bitmap bitmap) {
        mBannerBitmap = new WeakReference<Bitmap>(bitmap);
    }


    /**
     * Hides the atop and banner-area views found by id in the activity; an id of 0 means the name
     * did not resolve and that lookup is skipped.
     */
    static void hide(Activity activity) {
        if (activity != null) {
            int losid = getBannerAtopLayoutID(activity);

            if (losid != 0) {
                View llo = activity.findViewById(losid);
                if (llo != null) {
                    llo.setVisibility(View.GONE);
                }
            }

            int bsid = getBannerAreaID(activity);

            if (bsid != 0) {
                View bar = activity.findViewById(bsid);
                if (bar != null) {
                    bar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The close notifications run before mState becomes CLOSED, because isClosed() would otherwise
     * suppress them; a second call skips them. The reaction is reported only when doExb is true.
     */
    public void hide(String reactionType, boolean doExb) {
        onBannerWillClose(mActivity.get());
        if (isCustomView()) {
            ViewUtils.setVisibility(mUserLayoutParams.mAnnouncingView, View.GONE);
        } else {
            hide(mActivity.get());
        }
        onBannerDidClose(mActivity.get());
        mState = STATE_CLOSED;
        // Cancels any pending auto-close, so the timer cannot report a second reaction after this
        // hide.
        resetAutoClose(null);

        if (doExb) {
            handleReactionType(reactionType);
        }
    }

    /**
     * Builds and sends the report for one reaction. NOTHING_YET gives REPORT_ACTION 1 and a
     * CAUSE_BANNER_POPPED sync. IGNORED gives action 2 with the last pause time and no sync.
     * IGNORED_BY_TIMER gives action 3 and no sync. Every other type gives action 3 with the
     * current time and a CAUSE_BANNER_REACTED sync.
     */
    private void handleReactionType(final String type) {
        Bundle syncingBundle = null;
        Bundle reportBundle = null;

        // Nothing is reported before layout params exist or after the activity declined the
        // presentation.
        if (REACTION_TYPE_NULL.equals(type) || isBad()) {
            return;
        } else if (REACTION_TYPE_NOTHING_YET.equals(type)) {
            syncingBundle = new Bundle();
            syncingBundle.putString("CAUSE",
                    "CAUSE_BANNER_POPPED");
            syncingBundle.putString("SYNC_DATA",
                    mBanner.getCampaignId());

            reportBundle = new Bundle();
            reportBundle.putInt("REPORT_ACTION",
                    1);
            reportBundle.putString("REPORT_TYPE",
                    "NONE");

        } else if (REACTION_TYPE_IGNORED.equals(type)) {
            final long finishTime = YPLActivityBackgroundManager.getLastPauseTime();

            reportBundle = new Bundle();
            reportBundle.putInt("REPORT_ACTION",
                    2);
            reportBundle.putString("REPORT_TYPE",
                    "NONE");
            reportBundle.putLong("REPORT_FINISH_TIME", finishTime);
        } else if (REACTION_TYPE_IGNORED_BY_TIMER.equals(type)) {
            // Start time plus the timeout; for example, a start of 1000 ms and a 5 s timeout give
            // 6000.
            final long finishTime =
                    mStartTimeDisplaying + (mBanner.getTimeOut() * 1000);

            reportBundle = new Bundle();
            reportBundle.putInt("REPORT_ACTION",
                    3);
            reportBundle.putString("REPORT_TYPE",
                    "NONE");
            reportBundle.putLong("REPORT_FINISH_TIME", finishTime);
        } else {

            final long finishTime = System.currentTimeMillis();

            reportBundle = new Bundle();
            reportBundle.putInt("REPORT_ACTION",
                    3);
            // CLOSED_MANUALLY maps to "CLOSE" and FOLLOWED_LINK to "CLICK"; other types reaching
            // this branch carry no REPORT_TYPE.
            if (REACTION_TYPE_CLOSED_MANUALLY.equals(type)) {
                reportBundle.putString("REPORT_TYPE",
                        "CLOSE");
            }
            if (REACTION_TYPE_FOLLOWED_LINK.equals(type)) {
                reportBundle.putString("REPORT_TYPE",
                        "CLICK");
            }
            reportBundle.putLong("REPORT_FINISH_TIME", finishTime);

            syncingBundle = new Bundle();
            syncingBundle.putString("CAUSE",
                    "CAUSE_BANNER_REACTED");
            syncingBundle.putString("SYNC_DATA",
                    mBanner.getCampaignId());
        }
        // Fields shared by every report; past the early return the bundle is always non-null.
        if (reportBundle != null) {
            reportBundle.putString("REPORT_URL", mBanner.getReportUrl());
            reportBundle.putString("REPORT_CAMPAIGN_ID", mBanner.getCampaignId());
            reportBundle.putInt("REPORT_EXPOSURE_NUM", mBanner.getExposures());
            reportBundle.putLong("REPORT_START_TIME", mStartTimeDisplaying);
            reportBundle.putString("REPORT_PKG", mPkg);
        }

        if (mReportableCallback != null) {
            mReportableCallback.report(reportBundle);
        }

        // The sync service starts only while the activity is still referenced and the reaction
        // produced a sync bundle.
        final Context context = mActivity.get();
        if (context == null || syncingBundle == null) {
            return;
        }
        Intent intent = new Intent(context, YPLSynchronizingAdsService.class);
        intent.putExtras(syncingBundle);

        if (context != null) {
            context.startService(intent);
        }
    }

    public boolean isClosed() {
        return STATE_CLOSED == mState;
    }



    public boolean isBad() {
        return mUserLayoutParams == null;
    }


    /**
     * Removes any pending timer first, so at most one auto-close is ever queued; null only
     * cancels.
     */
    private void resetAutoClose(Integer autoCollapseMillis) {

        mHandler.removeCallbacks(autoCloseBanner);

        if (autoCollapseMillis != null) {
            mHandler.postDelayed(autoCloseBanner, autoCollapseMillis);
        }
    }

    public void setReportableCallback(ReportCallback<Bundle> reportableCallback) {
        mReportableCallback = reportableCallback;
    }

    /**
     * Returns false for a null activity. A PresentationListener decides for itself. Any other
     * activity is allowed unless the disable preference is true, and the preference defaults to
     * false.
     */
    static boolean isPossiblyToShowOnActivity(Activity activity) {
        boolean result = false;

        if (activity != null) {
            if (activity != null && activity instanceof YPLBannerLayoutParams.PresentationListener) {
                result = ((YPLBannerLayoutParams.PresentationListener) activity).isAbleToAnnouncements();
            } else {
                result = !PreferencesUtils.getPreferences(activity)
                        .getBoolean(META_DATA_PROMOLIB_BANNER_DISABLED, false);
            }
        }

        return result;

    }

    public final Bitmap getBannerBitmap() {
        return mBannerBitmap.get();
    }

    /**
     * True only when the activity supplied params that request custom positioning; hide then hides
     * mAnnouncingView instead of the standard views.
     */
    public final boolean isCustomView() {
        return mUserLayoutParams != null && mUserLayoutParams.isCustomPositioning();
    }


    /**
     * Forwards the announce outcome to the callback when one was given.
     */
    final void onAnnouncementFinished(boolean status) {
        if (mAnnounceCallback != null) {
            mAnnounceCallback.onAnnouncementFinished(status);
        }
    }

    /**
     * Display and close notifications reach only activities implementing YPLBannerListener; the
     * close ones are skipped once the banner is closed.
     */
    public void onBannerWillDisplay(Activity a) {
        if (a instanceof YPLBannerListener) {
            ((YPLBannerListener) a).onBannerWillDisplay(getBannerDescription());
        }
    }

    public void onBannerDidDisplay(Activity a) {
        if (a instanceof YPLBannerListener) {
            ((YPLBannerListener) a).onBannerDidDisplay(getBannerDescription());
        }
    }

    public void onBannerWillClose(Activity a) {
        if (a instanceof YPLBannerListener && !isClosed()) {
            ((YPLBannerListener) a).onBannerWillClose(getBannerDescription());
        }
    }

    public void onBannerDidClose(Activity a) {
        if (a instanceof YPLBannerListener && !isClosed()) {
            ((YPLBannerListener) a).onBannerDidClose(getBannerDescription());
        }
    }

    /**
     * Applies to later clicks; a value of 0 or less makes them hide immediately.
     */
    public void setFadeOutDelayMillis(int fadeOutDelayMillis) {
        this.mFadeOutDelayMillis = fadeOutDelayMillis;
    }
}
