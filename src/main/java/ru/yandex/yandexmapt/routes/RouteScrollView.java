/*
 * Shows an indicator view once the anchor view's top has scrolled above the current scroll offset
 * and hides it again when the anchor comes back into view. Both views must be set before the first
 * scroll, because onScrollChanged reads them without a null check.
 */
package ru.yandex.yandexmapt.routes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class RouteScrollView extends ScrollView {

    private View indicatorView;
    private View anchorView;

    public RouteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RouteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With anchor top 200, scrolling to t = 250 shows the indicator and scrolling back to t =
        // 150 hides it; t equal to the anchor top changes nothing.
        if (anchorView.getTop() < t && indicatorView.getVisibility() == INVISIBLE) {
            indicatorView.setVisibility(VISIBLE);
        } else if (anchorView.getTop() > t && indicatorView.getVisibility() == VISIBLE) {
            indicatorView.setVisibility(INVISIBLE);
        }
    }


    public void setIndicatorView(View view) {
        indicatorView = view;
    }

    public void setAnchorView(View view) {
        anchorView = view;
    }
}
