/*
 * Applies the controller view's selected state; it is posted through View.post, so the change runs
 * on the view's thread.
 */
package unnamed;

class SelectedStateTask implements Runnable {
    SelectedStateTask(SearchController2 searchController2, boolean flag) {
        controller = searchController2;
        selected = flag;
    }

    final SearchController2 controller;
    final boolean selected;

    @Override
    public void run() {
        controller.view.setSelected(selected);
    }
}
