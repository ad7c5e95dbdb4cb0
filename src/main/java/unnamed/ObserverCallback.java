package unnamed;

import ru.yandex.streetview.StreetViewService;

/**
 * Pairs an observer with opaque data that is passed along with it.
 */
public final class ObserverCallback {

    public StreetViewService.StreetViewServiceObserver callback;
    public Object data;

    public ObserverCallback(StreetViewService.StreetViewServiceObserver callback, Object opaque) {
        this.callback = callback;
        this.data = opaque;
    }

}
