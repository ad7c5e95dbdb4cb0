/*
 * Places a list of search results on the map overlay, flagging each as valid when routing to it is
 * possible. It then moves the camera to the search's result location and requests a repaint.
 */
package unnamed;

import java.util.List;

import ru.yandex.yandexmapt.search.Address;

class ShowAddressesTask implements Runnable {
    ShowAddressesTask(SearchController2 searchController2, List list1) {
        controller = searchController2;
        list = list1;
    }

    final SearchController2 controller;
    final List list;

    @Override
    public void run() {
        Address itemToFocus;
        for (Address a : (List<Address>) list) {
            controller.overlayLayer.updateAddressIcon(a);

            a.setValid(controller.isInSearchArea(a));

            controller.overlayLayer.addOverlayItem(a);
        }
        // When more pages exist, the current address is queued in overlayItems. onMapActionEvent
        // opens its balloon on message 3 or 9 and then empties the queue.
        if (controller.search.hasNextPage()) {
            itemToFocus = controller.search.getCurrentAddress();
            if (itemToFocus != null) {
                controller.overlayItems.add(itemToFocus);
            }
        }
        if (controller.search.getResultLocation() != null) {
            // A non-zero search radius is passed with the location; a radius of 0 uses the
            // single-argument overload instead.
            if (controller.search.getSearchRadius() != 0) {
                controller.mapController.setPositionAnimationTo(controller.search.getResultLocation(), controller.search.getSearchRadius());
            } else {
                controller.mapController.setPositionAnimationTo(controller.search.getResultLocation());
            }
        }
        controller.mapController.notifyRepaint();
    }
}
