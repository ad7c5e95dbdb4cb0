package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;

/**
 * Vertical scroller of {@link ru.yandex.yandexmapt.gui.CardSlidingDrawer}: one
 * {@link EdgeFlingScroller} axis driven like an OverScroller. Positions are the card's top offset
 * in pixels. Both moves run on the axis's spline curve, so the interpolator given to the
 * constructor is not applied.
 */
public class SlidingScroller {

    private final EdgeFlingScroller axis;

    public SlidingScroller(Context context, Interpolator interpolator) {
        axis = new EdgeFlingScroller(context);
    }

    /**
     * Moves from start to end in duration ms; velocity is the least speed of the move.
     */
    public void startScroll(int start, int end, int overDistance, int duration, int velocity) {
        // The arguments are handed on in the axis's own order, which is not the order of this
        // method's parameters.
        axis.fling(start, end, overDistance, duration, velocity);
    }

    /**
     * Flings the vertical axis from startY with velocityY, stopping within [minY, maxY] and
     * running at most overY past an edge. The horizontal arguments are not used.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY, int overX, int overY) {
        axis.flingBounded(startY, velocityY, minY, maxY, overY);
    }

    /**
     * Advances the move; returns false once it has finished. The step that reaches the end still
     * returns true, so the final position is applied.
     */
    public boolean computeScrollOffset() {
        // A finished move is never advanced again, so the position stays where finish() or the
        // last step left it.
        if (axis.finished) {
            return false;
        }
        // When the current curve ends, the axis may still have an edge phase to run; only when
        // neither moves is it finished.
        if (!axis.updatePosition()) {
            if (!axis.advanceEdge()) {
                axis.finish();
            }
        }
        return true;
    }

    public int getCurrentPosition() {
        return axis.currPosition;
    }

    /**
     * Puts the scroller at a position the drawer jumped to without animating.
     */
    public void setCurrentPosition(int position) {
        // All three positions are set together: finish() and abortAnimation stop at the final
        // position, and leaving the old one would jump the card back.
        axis.startPosition = position;
        axis.currPosition = position;
        axis.finalPosition = position;
    }

    /**
     * Stops the move at its final position.
     */
    public void abortAnimation() {
        axis.finish();
    }
}
