/*
 * Pairs a street view service observer with an opaque object given alongside it; both fields are
 * public and mutable.
 */
package unnamed;

import ru.yandex.streetview.StreetViewService;

public final class ObserverCallback {

    public StreetViewService.StreetViewServiceObserver observer;
    public Object payload;

    public ObserverCallback(StreetViewService.StreetViewServiceObserver callback, Object opaque) {
        this.observer = callback;
        this.payload = opaque;
    }

}
