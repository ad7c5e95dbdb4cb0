/*
 * Decides, after RelativeLayout has placed the children, whether every visible child fits
 * vertically, and reports the result to a FitListener on every layout pass. checkChildrenFit stops
 * at the first visible child that breaks a rule. A child breaks a rule when it starts above the
 * bottom of its BELOW anchor or fitBelow view, ends below the top of its ABOVE anchor or fitAbove
 * view, or ends past this layout's height. Positions come from recursive top and bottom extents
 * over visible descendants. The layout-params overrides make every child carry FitLayoutParams,
 * which the casts in the check depend on.
 */
package ru.yandex.yandexmapt.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ru.yandex.yandexmapt.R;

import unnamed.FitLayoutParams;
import unnamed.FitListener;

public class RelativeFitLayout extends RelativeLayout {
    private static final String TAG = "RelativeFitLayout";
    /**
     * Null is allowed: the fit check still runs on every layout, but nobody hears the result.
     */
    private FitListener fitListener;

    public RelativeFitLayout(Context context, AttributeSet attrs, int defStyle) {
        // Create a new RelativeFitLayout with a style.
        super(context, attrs, defStyle);
    }

    public RelativeFitLayout(Context context, AttributeSet attrs) {
        // Create a new RelativeFitLayout.
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(TAG, "onLayout: " + changed);
        super.onLayout(changed, l, t, r, b);
        // Must run after super.onLayout, because the check reads the child positions that pass has
        // just set; the listener is called even when the result has not changed.
        boolean fit = checkChildrenFit();

        if (fitListener != null) {
            Log.d(TAG, "onLayout:" +changed + " fit = "+  fit);
            fitListener.onVisibilityChanged(fit);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns false at the first visible child that overlaps a BELOW/ABOVE anchor or a
     * fitBelow/fitAbove view, or that extends past getHeight(); an empty or all-hidden layout
     * fits.
     */
    private boolean checkChildrenFit() {
        // check that the view bottom less than the top of the ones that are below
        for (int i = 0; i < getChildCount(); ++i) {
            View current = getChildAt(i);

            if (current.getVisibility() == VISIBLE) {
                // Despite its name, curHeight holds the child's top extent in this layout's
                // coordinates. A ViewGroup with no visible children yields Integer.MAX_VALUE here
                // and 0 as its bottom extent, so none of its checks below can fail.
                int curHeight = getTopExtent(current);
                int curBottomExt = getBottomExtent(current);

                FitLayoutParams layoutParams = (FitLayoutParams) current.getLayoutParams();

                int[] rules = layoutParams.getRules();

                // check views that use below/above rules
                int vertical = RelativeLayout.BELOW;
                // Rule anchors are followed past GONE views to the first non-GONE one, but an
                // INVISIBLE anchor is still checked.
                View other = findRuleView(rules, vertical);

                if (other != null) {
                    int otherBottom = getBottomExtent(other);

                    // The child must start at or below the anchor's bottom: a top of 120 against
                    // an anchor bottom of 140 fails, and 140 against 140 passes.
                    if (curHeight < otherBottom) {
                        Log.w(TAG, "checkChildrenFit BELOW failure: " + current + " " + other + " " + curHeight + " " + otherBottom);
                        return false;
                    }
                }

                other = findViewById(layoutParams.fitBelow);
                // Unlike the rule anchors, fitBelow and fitAbove views count only when VISIBLE; a
                // GONE or INVISIBLE one is ignored without walking any chain.
                if (other != null && other.getVisibility() == VISIBLE) {
                    int otherBottom = getBottomExtent(other);

                    if (curHeight < otherBottom) {
                        Log.w(TAG, "checkChildrenFit FIT_BELOW failure: " + current + " " + other + " " + curHeight + " " + otherBottom);
                        return false;
                    }
                }

                vertical = RelativeLayout.ABOVE;
                other = findRuleView(rules, vertical);

                if (other != null) {
                    int otherTop = getTopExtent(other);

                    // The child must end at or above the anchor's top: a bottom extent of 300
                    // against an anchor top of 280 fails.
                    if (curBottomExt > otherTop) {
                        Log.w(TAG, "checkChildrenFit ABOVE failure: " + current + " " + other + " " + curBottomExt + " " + otherTop);
                        return false;
                    }
                }

                other = findViewById(layoutParams.fitAbove);
                if (other != null && other.getVisibility() == VISIBLE) {
                    int otherTop = getTopExtent(other);

                    if (curBottomExt > otherTop) {
                        Log.w(TAG, "checkChildrenFit FIT_ABOVE failure: " + current + " " + other + " " + curBottomExt + " " + otherTop + " " + layoutParams.fitAbove + " " + R.id.bottom_buttons + " " + R.id.google_maps);
                        return false;
                    }
                }

                // The extent is in this layout's coordinates, so it is compared with this layout's
                // own height.
                if (curBottomExt > getHeight()) {
                    Log.w(TAG, "checkChildrenFit: BOTTOM check failure: " + curBottomExt + " " + getHeight());
                    return false;
                }

            }
        }

        return true;
    }

    /**
     * A plain view returns getBottom(). A ViewGroup returns the largest bottom extent among its
     * visible children, shifted by its own top into the parent's coordinates, or 0 if none is
     * visible.
     */
    private int getBottomExtent(View view) { // return absolute (from immediate parent) bottom of the view considering its children
        int result = view.getBottom();

        if (view instanceof ViewGroup) {
            result = 0;
            ViewGroup group = (ViewGroup) view;
            for (int childIdx = 0; childIdx < group.getChildCount(); ++childIdx) {
                View child = group.getChildAt(childIdx);
                if (child.getVisibility() == VISIBLE) {
                    // The recursion already puts the child's extent in this group's coordinates,
                    // so adding the group's top moves it up one level: a group at top 100 whose
                    // lowest child ends at 40 gives 140.
                    int childBottom = getBottomExtent(child) + view.getTop();
                    if (childBottom > result) {
                        result = childBottom;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Mirror of getBottomExtent: takes the smallest top among visible children, and yields
     * Integer.MAX_VALUE when a group has no visible child.
     */
    private int getTopExtent(View view) {
        int result = view.getTop();

        if (view instanceof ViewGroup) {
            result = Integer.MAX_VALUE;
            ViewGroup group = (ViewGroup) view;
            for (int childIdx = 0; childIdx < group.getChildCount(); ++childIdx) {
                View child = group.getChildAt(childIdx);
                if (child.getVisibility() == VISIBLE) {

                    int childExt = getTopExtent(child);
                    // The MAX_VALUE sentinel is passed up unshifted so that adding the top cannot
                    // overflow it; otherwise a group at top 100 with a child at 10 gives 110.
                    int childTop = childExt == Integer.MAX_VALUE ? childExt : childExt + view.getTop();
                    if (childTop < result) {
                        result = childTop;
                    }
                }
            }
        }

        return result;
    }

    private void logChildBounds() {
        for (int childIdx = 0; childIdx < getChildCount(); ++childIdx) {
            View child = getChildAt(childIdx);
            Log.d(TAG, "child: " + child + " " + child.getLeft() + " " + child.getTop() + " " + child.getRight() + " " + child.getBottom());
        }
    }

    /**
     * Returns the view named by the given RelativeLayout rule verb, or null when the rule is unset
     * (id 0) or the id is not found in this layout. A GONE target is replaced by the view that its
     * own rule of the same verb names, and so on along the chain.
     */
    private View findRuleView(int[] rules, int verb) {
        View result = null;

        int otherId = rules[verb];
        if (otherId != 0) {
            result = findViewById(otherId);

            // Each view in the chain must carry FitLayoutParams; a chain that does not resolve
            // by id yields null.
            while (result != null && result.getVisibility() == GONE) { // find first non-GONE view in the chain
                // Each view walked through here must carry FitLayoutParams, or this cast throws.
                int nextId = ((FitLayoutParams)result.getLayoutParams()).getRules()[verb];
                result = findViewById(nextId);
            }
        }

        return result;
    }

    private FitLayoutParams getRuleLayoutParams(int[] rules, int verb) {
        FitLayoutParams result = null;
        View other = findRuleView(rules, verb);

        if (other != null && other.getLayoutParams() instanceof FitLayoutParams) {
            result = ((FitLayoutParams) other.getLayoutParams());
        }

        return result;
    }

    // custom layout params tuning

    @Override
    public FitLayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get FitLayoutParams, so the fitBelow and fitAbove attributes
        // can be read from the layout file.
        return new FitLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new FitLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for any other params type makes ViewGroup convert them through
        // generateLayoutParams(params) when a view is added, so a child never keeps plain
        // RelativeLayout params.
        return p instanceof FitLayoutParams;
    }


    public void setFitListener(FitListener fitListener) {
        this.fitListener = fitListener;
    }
}
