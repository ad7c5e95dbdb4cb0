package ru.yandex.yandexmapkit;

/**
 * What the map controller needs of the view that shows the map.
 */
public interface MapViewInterface {
    /** Asks the view to draw the map again. */
    void notifyRepaint();

    /**
     * Returns the controller that drives this view's map.
     */
    MapController getMapController();
}
