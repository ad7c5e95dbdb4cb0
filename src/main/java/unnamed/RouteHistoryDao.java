/*
 * Reads and writes route-history rows through the content provider at
 * RouteHistoryContract.CONTENT_URI and maps each row to a RouteHistoryBean. Rows are read by
 * column position, so they depend on the order of PROJECTION. saveHistory is the main write path:
 * when the same geocode title is saved again it refreshes that row's date, and otherwise it trims
 * the history to make room and inserts a new row.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.routes.RouteHistoryBean;
import ru.yandex.yandexmapt.routes.RouteWaypoint;

public class RouteHistoryDao {

    /**
     * Returns the first row with the given id, or null when none matches; the cursor is closed in
     * both cases.
     */
    public static RouteHistoryBean getBeanById(ContentResolver contentResolver, int id) {
        RouteHistoryBean bean = null;
        Cursor cursor = contentResolver.query(
                RouteHistoryContract.CONTENT_URI,
                RouteHistoryContract.PROJECTION,
                RouteHistoryContract.COLUMN_ID + " = ?",
                new String[] {String.valueOf(id)}, 
                null);     
        if (cursor.moveToFirst()) {
            int columnId = cursor.getInt(RouteHistoryContract.INDEX_ID);
            String title = cursor.getString(RouteHistoryContract.INDEX_GEOCODE_NAME);
            String text = cursor.getString(RouteHistoryContract.INDEX_GEOCODE_SUBNAME);
            double lat = cursor.getDouble(RouteHistoryContract.INDEX_LAT);
            double lon = cursor.getDouble(RouteHistoryContract.INDEX_LON);                
            bean = new RouteHistoryBean(columnId, title, text, new GeoPoint(lat, lon));
        }
        cursor.close();
        return bean;
    }

    /**
     * Matches only on a geocode name equal to the geoCode's title, ignoring subtitle and position,
     * so two places with the same title share one row.
     */
    public static RouteHistoryBean getBeanByTitle(ContentResolver contentResolver, GeoCode geoCode) {
        RouteHistoryBean bean = null;
        Cursor cursor = contentResolver.query(
                RouteHistoryContract.CONTENT_URI,
                RouteHistoryContract.PROJECTION,
                RouteHistoryContract.COLUMN_GEOCODE_NAME + " = ?",
                new String[] {geoCode.getTitle()}, 
                null);     
        if (cursor.moveToFirst()) {
            int columnId = cursor.getInt(RouteHistoryContract.INDEX_ID);
            String title = cursor.getString(RouteHistoryContract.INDEX_GEOCODE_NAME);
            String text = cursor.getString(RouteHistoryContract.INDEX_GEOCODE_SUBNAME);
            double lat = cursor.getDouble(RouteHistoryContract.INDEX_LAT);
            double lon = cursor.getDouble(RouteHistoryContract.INDEX_LON);                
            bean = new RouteHistoryBean(columnId, title, text, new GeoPoint(lat, lon));
        }
        cursor.close();
        return bean;
    }

    /**
     * The array length is the row count, and rows keep the provider's order because no sort order
     * is passed. An empty table gives an empty array.
     */
    public static RouteHistoryBean[] getAllBeans(ContentResolver contentResolver) {
        Cursor cursor = contentResolver.query(
                RouteHistoryContract.CONTENT_URI,
                RouteHistoryContract.PROJECTION,
                null,
                null,
                null);
        RouteHistoryBean[] result = new RouteHistoryBean[cursor.getCount()];
        if (cursor.moveToFirst()) {
            int i = 0;
            do {
                int columnId = cursor.getInt(RouteHistoryContract.INDEX_ID);
                String title = cursor.getString(RouteHistoryContract.INDEX_GEOCODE_NAME);
                String text = cursor.getString(RouteHistoryContract.INDEX_GEOCODE_SUBNAME);
                double lat = cursor.getDouble(RouteHistoryContract.INDEX_LAT);
                double lon = cursor.getDouble(RouteHistoryContract.INDEX_LON);                
                RouteHistoryBean bean = new RouteHistoryBean(columnId, title, text, new GeoPoint(lat, lon));
                result[i++] = bean;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * Null waypoints and waypoints with index 4 are not saved.
     */
    public static void saveWaypoint(Context context, RouteWaypoint routeWaypoint) {
        if (routeWaypoint != null && 
                routeWaypoint.getIndex() != 4) {
            saveHistory(context, routeWaypoint.getGeoCode(), routeWaypoint.getGeoPoint());
        }
    }

    /**
     * Nothing is saved unless the point, the geocode, its title and its subtitle are all present.
     */
    public static void saveHistory(Context context, GeoCode geoCode, GeoPoint geoPoint) {
        if (geoPoint != null && geoCode != null && geoCode.getTitle() != null && geoCode.getSubtitle() != null) {
            RouteHistoryBean bean = RouteHistoryDao.getBeanByTitle(context.getContentResolver(), geoCode);
            if (bean == null) {
                // Rows are sorted newest first, so the last row is the oldest. With 20 or more
                // rows, that one row is deleted before the insert. Example: 20 rows, delete the
                // oldest, insert, and there are 20 again.
                Cursor cursor = context.getContentResolver().query(
                        RouteHistoryContract.CONTENT_URI,
                        RouteHistoryContract.PROJECTION, null, null, RouteHistoryContract.COLUMN_DATE + " DESC");
                if (cursor.getCount() >= 20) {
                    cursor.moveToLast();
                    RouteHistoryDao.deleteBean(context, cursor.getInt(RouteHistoryContract.INDEX_ID));
                }
                cursor.close();

                ContentValues values = new ContentValues();
                values.put(RouteHistoryContract.COLUMN_GEOCODE_NAME, geoCode.getTitle());
                values.put(RouteHistoryContract.COLUMN_GEOCODE_SUBNAME, geoCode.getSubtitle());
                values.put(RouteHistoryContract.COLUMN_LAT, geoPoint.getLat());
                values.put(RouteHistoryContract.COLUMN_LON, geoPoint.getLon());
                // The date is the save time in milliseconds, and it orders the rows for the
                // trimming above.
                values.put(RouteHistoryContract.COLUMN_DATE, System.currentTimeMillis());
                context.getContentResolver().insert(RouteHistoryContract.CONTENT_URI, values);
            } else {
                touchBean(context, bean.id);
            }
        }
    }

    /**
     * Sets the row's date to now, which makes it the newest for trimming. Returns the number of
     * rows the provider updated.
     */
    public static int touchBean(Context context, int id) {
        ContentValues values = new ContentValues();
        values.put(RouteHistoryContract.COLUMN_DATE, System.currentTimeMillis());
        return context.getContentResolver().update(
                RouteHistoryContract.CONTENT_URI,
                values,
                RouteHistoryContract.COLUMN_ID + " = ?",
                new String[] {String.valueOf(id)});
    }

    /**
     * Renames a row and also refreshes its date. A negative id updates nothing and returns 0.
     */
    public static int updateName(Context context, int id, String name) {
        int result = 0;
        if (id >= 0) {
            ContentValues values = new ContentValues();
            values.put(RouteHistoryContract.COLUMN_GEOCODE_NAME, name);
            values.put(RouteHistoryContract.COLUMN_DATE, System.currentTimeMillis());
            result = context.getContentResolver().update(
                    RouteHistoryContract.CONTENT_URI,
                    values,
                    RouteHistoryContract.COLUMN_ID + " = ?",
                    new String[] {String.valueOf(id)});
        }
        return result;
    }
    
    /**
     * Works like updateName, but it leaves the date unchanged and also skips a null name.
     */
    public static int updateGeocodeName(Context context, int id, String geocodeName) {
        int result = 0;
        if (geocodeName != null && id >= 0) {
            ContentValues values = new ContentValues();
            values.put(RouteHistoryContract.COLUMN_GEOCODE_NAME, geocodeName);
            result = context.getContentResolver().update(
                    RouteHistoryContract.CONTENT_URI,
                    values,
                    RouteHistoryContract.COLUMN_ID + " = ?",
                    new String[] {String.valueOf(id)});
        }
        return result;
    }

    /**
     * A negative id is rejected without calling the provider and returns 0.
     */
    public static int deleteBean(Context context, int id) {
        return id >= 0 ? context.getContentResolver().delete(
                RouteHistoryContract.CONTENT_URI,
                RouteHistoryContract.COLUMN_ID + " = ?",
                new String[] {String.valueOf(id)}) : 0;
    }

    /**
     * Empties the history and returns the number of rows the provider reports as deleted.
     */
    public static int deleteAll(Context context) {
        return context.getContentResolver().delete(
                RouteHistoryContract.CONTENT_URI,
                null,
                null);
    }

}
