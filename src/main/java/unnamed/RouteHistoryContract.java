/*
 * Defines the route-history content URI, MIME type and table columns, plus a fixed projection
 * whose positions match the INDEX constants.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

import ru.yandex.yandexmapt.routes.RouteHistoryProvider;

public final class RouteHistoryContract implements BaseColumns {
    
    private RouteHistoryContract() {}

    public static final Uri CONTENT_URI = Uri.parse(
            "content://" + RouteHistoryProvider.getAuthority() + "/routehistory");

    public static final String MIME_TYPE_DIR = "vnd.android.cursor.dir/vnd.ru.yandex.routehistory.routehistory";

    public static final String COLUMN_ID = _ID;
    public static final String COLUMN_GEOCODE_NAME = "geocode_name";
    public static final String COLUMN_GEOCODE_SUBNAME = "geocode_subname";
    public static final String COLUMN_LAT = "lat";
    public static final String COLUMN_LON = "lon";
    public static final String COLUMN_DATE = "date";
    
    /**
     * Positions within PROJECTION. The date column is sixth and has no index constant, because it
     * is only used for sorting and written on updates.
     */
    public static final int INDEX_ID = 0;
    public static final int INDEX_GEOCODE_NAME = 1;
    public static final int INDEX_GEOCODE_SUBNAME = 2;
    public static final int INDEX_LAT = 3;
    public static final int INDEX_LON = 4;
    
    public static final String[] PROJECTION = { COLUMN_ID, COLUMN_GEOCODE_NAME,
        COLUMN_GEOCODE_SUBNAME, COLUMN_LAT, COLUMN_LON, COLUMN_DATE };
}
