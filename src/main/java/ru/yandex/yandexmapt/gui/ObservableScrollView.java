/*
 * ScrollView that reports scroll changes to a ScrollListener, can be told to ignore touches, and
 * can force its child to a minimum height. requestScrollNotify sets a one-shot flag. The next
 * onScrollChanged passes that flag to the listener and then clears it.
 */
package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import unnamed.ScrollListener;

public class ObservableScrollView extends ScrollView {
    private ScrollListener scrollListener;
    private boolean touchBlocked = false;
    private boolean notifyOnScroll = false;
    private int minHeight = 0;

    public ObservableScrollView(final Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the first scroll change after requestScrollNotify reports true. Without a
            // listener the flag stays set until one is attached.
            scrollListener.onScrollChanged(notifyOnScroll);
            notifyOnScroll = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While blocked, both intercept and touch return false, so the view neither takes gestures
        // from its children nor scrolls.
        return touchBlocked ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchBlocked ? false : super.onTouchEvent(ev);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public int getContentHeight() {
        // First child's height plus vertical padding, e.g. 800 + 16 + 16 = 832; 0 with no child.
        return getChildCount() > 0 ? getChildAt(0).getHeight() + getPaddingBottom() + getPaddingTop()
                : 0;
    }

    public void requestScrollNotify() {
        notifyOnScroll = true;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public int getMinHeight() {
        return minHeight;
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // With a minimum set, the child is first measured with unlimited height, as scroll content
        // is. If it comes out shorter than minHeight it is measured again at its own width and
        // exactly minHeight; e.g. 400 becomes 600 for a minimum of 600. A minimum of 0 keeps the
        // ScrollView behaviour.
        if (minHeight > 0) {
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin +
                            widthUsed, lp.width);
            final int childHeightMeasureSpec = getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin +
                            heightUsed, lp.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            if (child.getMeasuredHeight() < minHeight) {
                heightUsed = minHeight;
                int minSpec = MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY);
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY), minSpec);
            }
        } else {
            super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
                    parentHeightMeasureSpec, heightUsed);
        }
    }

    public void setTouchBlocked(boolean touchBlocked) {
        this.touchBlocked = touchBlocked;
    }
}
