/*
 * Re-applies a restored address selection on the controller's handler thread. Panel callbacks are
 * first told the search is cleared. The controller then rebuilds its overlay around the address,
 * and the map jumps without animation to the chosen house or to the address itself. Finally the
 * address balloon opens and a repaint is requested.
 */
package unnamed;

import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.House;
import ru.yandex.yandexmapt.search.Search;

class ApplyAddressTask implements Runnable {
    ApplyAddressTask(SearchController2 searchController2, Search search1, Address address1, House house1) {
        controller = searchController2;
        search = search1;
        address = address1;
        house = house1;
    }

    final SearchController2 controller;
    final Search search;
    final Address address;
    final House house;

    @Override
    public void run() {
        for (SearchPanelCallback o : controller.listeners) {
            o.onSearchCleared();
        }
        controller.selectAddress(search, address, house);
        controller.mapController.hideBalloon();

        // With a house, selectAddress has already moved the address geo point to the house
        // location. Without one, the address's own point and kind drive the jump.
        if (house != null) {
            controller.mapController.setPositionNoAnimationTo(
                    house.getLocation(),
                    address.getHouses().a());
        } else {
            controller.mapController.setPositionNoAnimationTo(address.getGeoPoint(),
                    address.getKind());
        }
        controller.overlayLayer.showBalloon(address);
        controller.mapController.notifyRepaint();
    }
}
