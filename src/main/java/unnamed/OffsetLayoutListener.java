/*
 * Base for listeners that remember one pixel offset for a view and register on its tree observer
 * as soon as they are built; detach unregisters them. The base onGlobalLayout does nothing, and
 * subclasses reapply the offset there.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

abstract class OffsetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final OffsetViewTranslator owner;

    protected View view;
    protected int offset;

    public OffsetLayoutListener(OffsetViewTranslator owner, View view) {
        this.owner = owner;
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {

    }

    public void detach() {
        this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
