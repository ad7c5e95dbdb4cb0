package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the place cards in the sliding card drawer. Drawing can be clipped to the part of the
 * current card that is on screen.
 */
public class CardViewPager extends ViewPager {

    private Rect clipRect;

    public CardViewPager(Context context) {
        super(context);
    }

    public CardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    public void setCurrentPosition(int position, boolean smoothScroll) {
        setCurrentItem(position, smoothScroll);
    }

    public PagerAdapter getPagerAdapter() {
        return getAdapter();
    }

    /**
     * Sets the adapter and jumps to the given page without scrolling.
     */
    public void setAdapter(PagerAdapter adapter, int position) {
        // The adapter is set first, because a pager without an adapter ignores the requested
        // position.
        setAdapter(adapter);
        setCurrentItem(position, false);
    }

    public void setPageChangeListener(OnPageChangeListener listener) {
        setOnPageChangeListener(listener);
    }

    /**
     * Clips drawing to the rectangle, in this view's coordinates; null draws everything.
     */
    public void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
        // This redraws so a new or cleared clip shows at once. The rectangle is kept by reference,
        // so later edits to it apply on the next draw.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipRect != null) {
            // Save and restore bracket the clip so it affects only the children. Without them the
            // clip would carry over to whatever draws on this canvas afterwards.
            canvas.save();
            canvas.clipRect(clipRect);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
