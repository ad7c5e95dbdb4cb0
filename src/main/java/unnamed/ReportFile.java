/*
 * Presents a report file as a CacheConfig whose cache directory is the file itself and whose key
 * is its file name.
 */
package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class ReportFile implements CacheConfig {
    private final File file;
    private final Map<String, String> metadata;

    public ReportFile(File file) {
        this(file, Collections.emptyMap());
    }

    /**
     * Copies metadata into its own HashMap; for an empty or nonexistent file, where length() is 0,
     * Defaults.HEADERS is added and overrides equal keys.
     */
    public ReportFile(File file, Map<String, String> metadata) {
        this.file = file;
        this.metadata = new HashMap<>(metadata);
        if (this.file.length() == 0) {
            this.metadata.putAll(Defaults.HEADERS);
        }
    }

    @Override
    public File getCacheDir() {
        return this.file;
    }

    @Override
    public String getKey() {
        return getCacheDir().getName();
    }

    @Override
    public String getName() {
        // Cuts at the last period, char code 46, so report.cls gives report; a name with no period
        // makes lastIndexOf return -1 and substring throw.
        String key = getKey();
        return key.substring(0, key.lastIndexOf(46));
    }

    @Override
    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(this.metadata);
    }

    @Override
    public boolean isEnabled() {
        FabricLogger.getLogger().debug("Fabric", "Removing report at " + this.file.getPath());
        return this.file.delete();
    }
}
