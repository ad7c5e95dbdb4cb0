/*
 * URL stream handler whose openConnection always throws UnsupportedOperationException. A URL built
 * with it can still be parsed but never opened.
 */
package unnamed;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class UnsupportedStreamHandler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(final URL url) {
        throw new UnsupportedOperationException("Method not implemented.");
    }

}
