/*
 * Hides the soft keyboard once the user starts dragging the suggestion list while the owner's
 * popup has content, and sets that popup so it no longer needs the input method.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.PopupWindow;

class SearchScrollListener implements AbsListView.OnScrollListener {
	final RouteBuildDialog owner;

	SearchScrollListener(RouteBuildDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL && owner.popup != null 
				&& owner.popup.getContentView() != null) {
			owner.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			owner.inputMethodManager.hideSoftInputFromWindow(owner.fromField.getWindowToken(), 0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
