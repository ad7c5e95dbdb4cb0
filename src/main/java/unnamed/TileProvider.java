package unnamed;

import com.google.android.gms.maps.model.Tile;

/**
 * An interface for an object that provides tiles.
 */
public interface TileProvider {

    /**
     * Sentinel meaning there is no tile here: width and height are -1 and the data is null.
     */
    static final Tile NO_TILE = new Tile(-1, -1, null);

    /**
     * Provides the tile at the given position and zoom level.
     *
     * @param x    The horizontal position number associated with the tile at a particular zoom level.
     * @param y    The vertical position number associated with the tile at a particular zoom level.
     * @param zoom The zoom level of this tile request.
     * @return Returns a Tile object containing data that specifies an image, or TileProvider.NO_TILE
     * if there is no data for that tile.
     */
    Tile getTile(int x, int y, int zoom);
}
