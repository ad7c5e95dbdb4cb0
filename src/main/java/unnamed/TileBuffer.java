/*
 * Holds a map controller reference and public width, height, capacity, stride and byte buffer
 * fields; the constructors set only the controller.
 */
package unnamed;

import java.nio.ByteBuffer;

import ru.yandex.yandexmapkit.MapController;

public class TileBuffer {

    final MapController mapController;
    public int width;
    public int height;
    public int capacity;
    public int stride;
    public ByteBuffer data;

    private TileBuffer(MapController mapController) {
        this.mapController = mapController;
    }

    public TileBuffer(MapController mapController, Object outer) {
        this(mapController);
    }
}
