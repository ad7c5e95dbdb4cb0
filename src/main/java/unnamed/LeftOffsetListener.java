/*
 * On each global layout, zeroes the stored offset and calls setX with it, so setX reapplies the
 * full offset as its delta.
 */
package unnamed;

import android.view.View;

class LeftOffsetListener extends OffsetLayoutListener {

    public LeftOffsetListener(OffsetViewTranslator owner, View view) {
        super(owner, view);
    }

    @Override
    public void onGlobalLayout() {
        super.onGlobalLayout();
        int currentOffset = this.offset;
        this.offset = 0;
        owner.setX(view, currentOffset);
    }
}
