/*
 * Moves views without translation properties by shifting their layout bounds by whole pixels. Each
 * view gets at most one offset listener per axis, kept in weak maps, which stores the offset
 * applied so far. setX and setY shift by the difference from that stored value, and the listener
 * reapplies the full offset after every layout pass. getX and getY return the stored offset, or 0
 * for an unknown view. reset unregisters and forgets every listener.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public class OffsetViewTranslator implements ViewTranslator {

    private final String tag = "ViewPositionHelper";

    private WeakHashMap<View, OffsetLayoutListener> xOffsets = new WeakHashMap<View, OffsetLayoutListener>();
    private WeakHashMap<View, OffsetLayoutListener> yOffsets = new WeakHashMap<View, OffsetLayoutListener>();

    @Override
    public void setX(View view, float x) {
        // The cast truncates toward zero, so 12.7 becomes 12.
        int currentX = (int) x;
        OffsetLayoutListener xOffsetLayoutListener = xOffsets.get(view);
        int delta;
        if (xOffsetLayoutListener == null) {
            xOffsetLayoutListener = new LeftOffsetListener(this, view);
            // A view seen for the first time has no offset yet, so the whole value is the shift.
            delta = currentX;
            xOffsets.put(view, xOffsetLayoutListener);
        }
        else {
            // Stored offset 10 and new x 25 give a delta of 15: the view moves 15 pixels and 25 is
            // stored.
            delta = currentX - xOffsetLayoutListener.offset;
        }
        xOffsetLayoutListener.setOffset(currentX);

        view.offsetLeftAndRight(delta);
    }

    @Override
    public void setY(View view, float y) {
        int currentY = (int) y;
        OffsetLayoutListener yOffsetLayoutListener = yOffsets.get(view);
        int delta;
        if (yOffsetLayoutListener == null) {
            yOffsetLayoutListener = new TopOffsetListener(this, view);
            delta = currentY;
            yOffsets.put(view, yOffsetLayoutListener);
        }
        else {
            delta = currentY - yOffsetLayoutListener.offset;
        }
        yOffsetLayoutListener.setOffset(currentY);

        view.offsetTopAndBottom(delta);
    }

    @Override
    public float getX(View view) {
        OffsetLayoutListener xOffsetLayoutListener = xOffsets.get(view);
        return xOffsetLayoutListener == null ? 0F : xOffsetLayoutListener.offset;
    }

    @Override
    public float getY(View view) {
        OffsetLayoutListener yOffsetLayoutListener = yOffsets.get(view);
        return yOffsetLayoutListener == null ? 0F : yOffsetLayoutListener.offset;
    }

    @Override
    public void reset() {
        for (OffsetLayoutListener listener : xOffsets.values()) {
            listener.detach();
        }
        xOffsets.clear();
        for (OffsetLayoutListener listener : yOffsets.values()) {
            listener.detach();
        }
        yOffsets.clear();
    }
}
