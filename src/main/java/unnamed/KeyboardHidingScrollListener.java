/*
 * Hides the soft keyboard of the presenter's search bar when the user starts dragging the list
 * this listener is attached to. The tagged constructor also stores a tag and sets a tracking flag,
 * and the first drag clears that flag.
 */
package unnamed;

import android.widget.AbsListView;

class KeyboardHidingScrollListener implements AbsListView.OnScrollListener {
    final SearchBarPresenter presenter;
    private String scrollTag;
    private boolean trackScroll;

    public KeyboardHidingScrollListener(final SearchBarPresenter presenter) {
        this.presenter = presenter;
        trackScroll = false;
    }

    public KeyboardHidingScrollListener(final SearchBarPresenter presenter, final String tag) {
        this.presenter = presenter;
        scrollTag = tag;
        trackScroll = true;
    }

    @Override
    public void onScroll(final AbsListView view,
                         final int firstVisibleItem,
                         final int visibleItemCount,
                         final int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Only the start of a finger drag hides the keyboard; fling and idle states leave it as it
        // is.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // The window token is taken from the search bar, and flag 0 adds no extra hide
            // conditions.
            presenter.inputMethodManager.hideSoftInputFromWindow(presenter.searchBar.getWindowToken(), 0);

            if (trackScroll) {
                trackScroll = false;
            }
        }
    }
}
