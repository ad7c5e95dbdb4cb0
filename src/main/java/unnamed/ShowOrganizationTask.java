/*
 * Puts one organization on the overlay and queues it in overlayItems for a balloon on the next
 * message 3 or 9. It then animates the camera to the organization.
 */
package unnamed;

import ru.yandex.yandexmapt.search.Organization;

class ShowOrganizationTask implements Runnable {
    ShowOrganizationTask(SearchController2 searchController2, Organization organization1) {
        controller = searchController2;
        organization = organization1;
    }

    final SearchController2 controller;
    final Organization organization;

    @Override
    public void run() {
        controller.overlayLayer.addOverlayItem(organization);
        controller.overlayItems.add(organization);
        // A positive kind is passed as the second positioning argument; zero or negative uses the
        // location alone.
        if (organization.getKind() > 0) {
            controller.mapController.setPositionAnimationTo(organization.getGeoPoint(), organization.getKind());
        } else {
            controller.mapController.setPositionAnimationTo(organization.getGeoPoint());
        }
        controller.mapController.notifyRepaint();
    }
}
