/*
 * Adds newly arrived results to the overlay and flags their validity. It then tells every panel
 * callback about the change, passing the previous items first and the new items second.
 */
package unnamed;

import java.util.List;

import ru.yandex.yandexmapt.search.Address;

class UpdateListTask implements Runnable {
    UpdateListTask(SearchController2 searchController2, List list1, List list2) {
        controller = searchController2;
        newItems = list1;
        previousItems = list2;
    }

    final SearchController2 controller;
    final List newItems;
    final List previousItems;

    @Override
    public void run() {
        for (Address a1 : (List<Address>) newItems) {
            controller.overlayLayer.updateAddressIcon(a1);
            controller.overlayLayer.addOverlayItem(a1);
            a1.setValid(controller.isInSearchArea(a1));
        }
        for (SearchPanelCallback o : controller.listeners) {
            o.onItemsChanged(previousItems, newItems);
        }
    }
}
