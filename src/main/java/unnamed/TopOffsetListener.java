/*
 * On each global layout, zeroes the stored offset and calls setY with it, so setY reapplies the
 * full offset as its delta.
 */
package unnamed;

import android.view.View;

class TopOffsetListener extends OffsetLayoutListener {

    public TopOffsetListener(OffsetViewTranslator owner, View view) {
        super(owner, view);
    }

    @Override
    public void onGlobalLayout() {
        super.onGlobalLayout();
        int currentOffset = this.offset;
        this.offset = 0;
        owner.setY(view, currentOffset);
    }
}
