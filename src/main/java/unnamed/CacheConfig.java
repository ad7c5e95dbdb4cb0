/*
 * Describes a cache: whether it is on, plus its key, name, directory and headers.
 */
package unnamed;

import java.io.File;
import java.util.Map;

interface CacheConfig {
    boolean isEnabled();

    String getKey();

    String getName();

    File getCacheDir();

    Map<String, String> getHeaders();
}
