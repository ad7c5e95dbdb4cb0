/*
 * Callback that draws one overlay item of type T using the given map controller.
 */
package ru.yandex.yandexmapkit.overlay;

import ru.yandex.yandexmapkit.MapController;

import unnamed.Callback2;

@Callback2
public interface IRender<T extends OverlayItem> {
    @Callback2
    void draw(MapController mapController, T overlayItem);
}
