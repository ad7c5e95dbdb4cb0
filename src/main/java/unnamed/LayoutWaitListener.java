/*
 * One-shot layout callback: once the dialog's content view has been laid out, its height becomes
 * the search bar's drop-down height and the bar takes focus.
 */
package unnamed;

import android.util.Log;
import android.view.ViewTreeObserver;

class LayoutWaitListener implements ViewTreeObserver.OnGlobalLayoutListener {
    LayoutWaitListener(SearchDialog dialog1) {
        dialog = dialog1;
    }

    final SearchDialog dialog;

    @Override
    public void onGlobalLayout() {
        // Removing itself first stops later layout passes from resizing the drop-down again, so
        // each refresh must register a new instance.
        dialog.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        final int height = dialog.contentView.getHeight();
        Log.d("SearchDialog", "tabsAndListViewHeight=" +
                height);
        dialog.searchBar.setDropDownHeight(height);
        dialog.searchBar.requestFocus();
    }
}
