package unnamed;

import java.io.File;

import ru.yandex.core.CoreApplication;

/**
 * The offline map caches on the device: one folder per map under data/cache of the shared root.
 */
public final class MapCaches {

    private MapCaches() {
    }

    /** How many map caches are installed (0 when the shared root or its cache folder is missing). */
    public static int getMapCaches() {
        String root = CoreApplication.getRootForShared();
        // listFiles returns null when the folder is missing or is not a directory, and then the
        // count stays 0.
        File[] maps = root == null ? null : new File(root, "data/cache").listFiles();
        int count = 0;
        if (maps != null) {
            for (File map : maps) {
                // Only directories count as maps. Loose files in the folder are ignored.
                if (map.isDirectory()) {
                    count++;
                }
            }
        }
        return count;
    }
}
