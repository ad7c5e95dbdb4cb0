package unnamed;

import com.google.android.gms.maps.model.Tile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * An abstract implementation of TileProvider for tile sets that are available over the network.
 */
public abstract class UrlTileProvider implements TileProvider {
    private final int tileWidth;
    private final int tileHeight;

    public UrlTileProvider(int tileWidth, int tileHeight) {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    /**
     * Copies until end of stream and returns the byte count; the streams are not closed here.
     */
    private static long copyStream(InputStream from, OutputStream to) throws IOException {
        final byte[] buf = new byte[4096];
        long total = 0;
        while (true) {
            int r = from.read(buf);
            if (r == -1) {
                break;
            }
            to.write(buf, 0, r);
            total += r;
        }
        return total;
    }

    /**
     * Reads the whole stream into memory, so the tile size is bounded only by memory.
     */
    private static byte[] readAllBytes(InputStream from) throws IOException {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        copyStream(from, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public abstract URL getTileUrl(int x, int y, int zoom);

    @Override
    public final Tile getTile(int x, int y, int zoom) {
        // A subclass returns null to mean the tile does not exist, which gives NO_TILE.
        final URL tileUrl = getTileUrl(x, y, zoom);
        if (tileUrl == null) {
            return NO_TILE;
        }
        try (InputStream in = tileUrl.openStream()) {
            // The stream opened here is closed after reading.
            byte[] data = readAllBytes(in);
            // The width and height come from the constructor and are not checked against the image
            // data.
            return new Tile(tileWidth, tileHeight, data);
        } catch (IOException e) {
            // Some failure getting the custom tile.
            // Possibilities include a non-existent server, no connectivity, ...
            return null;
        }
    }
}
