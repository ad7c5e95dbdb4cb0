/*
 * Shows a long toast for a string resource id using the controller's context. It runs on whichever
 * thread the controller's handler posts to.
 */
package unnamed;

import android.widget.Toast;

class ToastTask implements Runnable {
    ToastTask(SearchController2 searchController2, int i) {
        controller = searchController2;
        messageRes = i;
    }

    final SearchController2 controller;
    final int messageRes;

    @Override
    public void run() {
        Toast.makeText(controller.context, messageRes, Toast.LENGTH_LONG).show();
    }
}
