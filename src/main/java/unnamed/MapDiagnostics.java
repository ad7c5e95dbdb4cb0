/*
 * Collects diagnostic facts about the map app into a map of string keys to string values, and
 * offers two separate helpers: one sums file sizes under a directory, the other checks network
 * connectivity. getStatistics reads account presence, bookmark count, map caches and the raster
 * mode through other classes. It also reads two visibility flags and a cache size from the default
 * shared preferences. Every entry is stored as text, such as "on"/"off" or a decimal number. The
 * helpers share no state, so they can be called in any order.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ru.yandex.yandexmapkit.MapKitSettings;

public class MapDiagnostics {

    /**
     * Adds the lengths of regular files and recurses into everything else. A null dir, or one that
     * cannot be listed, contributes 0, so the recursion also ends on entries that are neither
     * files nor readable directories.
     */
    public static long getDirectorySize(File dir) {
        long size = 0;
        if (dir != null) {
            File[] listFiles = dir.listFiles();
            if (listFiles != null) {
                for (File file : dir.listFiles()) {
                    if (file != null) {
                        if (file.isFile()) {
                            size += file.length();
                        } else {
                            size += getDirectorySize(file);
                        }
                    }
                }
            }
        }
        return size;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting already counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static Map<String, String> getStatistics(Context context) {
        Map<String, String> stats = new HashMap<String, String>();
        stats.put("authorized", String.valueOf(AccountProvider2.restoreAccount(context) != null));
        stats.put("bookmarks_count", String.valueOf(LabelCursorAdapter.getAllLabels(context).length));

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Both visibility flags default to true, so a preference that was never set is reported as
        // "on".
        boolean userpointsVisibility = prefs.getBoolean("ru.yandex.yandexmapt.USERPOINTS_VISIBILITY", true);
        if (userpointsVisibility) {
            stats.put("road_alerts", "on");
        } else {
            stats.put("road_alerts", "off");
        }

        boolean trafficLayer = prefs.getBoolean("ru.yandex.yandexmapt.JAMS_VISIBLE", true);
        if (trafficLayer) {
            stats.put("traffic", "on");
        } else {
            stats.put("traffic", "off");
        }

        stats.put("map_caches", String.valueOf(MapCaches.getMapCaches()));
        stats.put("zoom_buttons_enabled", "true");

        // Only raster modes 1 to 3 get a name; any other value is reported as "error".
        int layerType = new MapKitSettings().rasterMode;
        switch (layerType) {
            case 1:
                stats.put("layer_type", "map");
                break;
            case 2:
                stats.put("layer_type", "satellite");
                break;
            case 3:
                stats.put("layer_type", "public map");
                break;
            default:
                stats.put("layer_type", "error");
        }


        long cacheSize = prefs.getLong("ru.yandex.yandexmapt.CACHE_SIZE", 0);
        // Integer division by 1024 * 1024 * 1024 (1073741824) truncates. A stored 1610612736 gives
        // "1", and any value below 1073741824 gives "0".
        stats.put("cache_size", String.valueOf((cacheSize / (1024 * 1024 * 1024))));

        return stats;
    }
}
