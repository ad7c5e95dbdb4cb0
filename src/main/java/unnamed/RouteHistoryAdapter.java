/*
 * Lists route history entries from a cursor. Each row shows a title, or the raw coordinates when
 * there is no title, plus an approximate distance from the current location. getItem turns a row
 * back into a RouteHistoryBean. formatDistance rounds distances down to a coarse step that grows
 * with the distance.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.routes.RouteHistoryBean;

public class RouteHistoryAdapter extends ResourceCursorAdapter {
    private MapController mapController;
    private Context context;

    public RouteHistoryAdapter(final MapController mapController, final Cursor cursor) {
        super(mapController.getContext(), R.layout.search_list_item, cursor);
        this.mapController = mapController;
        context = mapController.getContext();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        int distance;
        String name;
        TextView textView = (TextView) view.findViewById(R.id.title);
        TextView distanceView = (TextView) view.findViewById(R.id.history_distance);
        ImageView markView = (ImageView) view.findViewById(R.id.mark);
        markView.setVisibility(View.GONE);
        // columns: 1 = title, 3 = latitude, 4 = longitude
        name = cursor.getString(1);
        // Empty or null titles fall back to the latitude and longitude strings, e.g. "55.75,
        // 37.61".
        if (name == null || name.length() <= 0) {
            name = cursor.getString(3) + ", " +
                    cursor.getString(4);
        }
        LocationFix locationFix = mapController.getLocationManager().getLocation();
        // When isReversing is true no distance is written, so the distance view keeps whatever
        // text it already had.
        if (!locationFix.isReversing()) {
            try {
                GeoPoint locationPoint = new GeoPoint(locationFix.offsetX, locationFix.offsetY);
                double latitude = Double.parseDouble(cursor.getString(3));
                double longitude = Double.parseDouble(cursor.getString(4));
                GeoPoint point = new GeoPoint(latitude, longitude);
                distance = (int) CoordConversion.getDistance(locationPoint, point);
                distanceView.setText(formatDistance(distance));
            } catch (Exception e) {
                Log.e("RouteHistoryAdapter", "Error:" + e);
            }
        }
        textView.setText(name);
    }

    @Override
    public Object getItem(int position) {
        RouteHistoryBean routeHistoryBean = null;
        Cursor cursor = this.getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
            // Unlike bindView, a coordinate that fails to parse throws out of getItem.
            double latitude = Double.parseDouble(cursor.getString(3));
            double longitude = Double.parseDouble(cursor.getString(4));
            String title = cursor.getString(1);
            GeoPoint geoPoint = new GeoPoint(latitude, longitude);
            routeHistoryBean = new RouteHistoryBean(title, null, geoPoint);
        }
        return routeHistoryBean;
    }

    /**
     * Rounds down to a step of one tenth of the first bound above the distance, with bounds
     * growing 50, 100, 500, 1000, 5000 and so on up to 500000. For example, 37 is below 50 with
     * step 5 and gives "~ 35" plus str_me. 1700 is below 5000 with step 500 and gives 1500, so "~
     * 1.5" plus str_km. 7200 is below 10000 with step 1000 and gives "~ 7". Below 10 the text is
     * "< 10" plus str_me.
     */
    public String formatDistance(int distance) {
        String result = "";
        Resources res = context.getResources();
        if (distance >= 10) {
            int unit = 10;
            for (int i = 0; i < 9; i++) {
                unit *= i % 2 == 0 ? 5 : 2;
                if (distance < unit) {
                    int roundUnit = unit / 10;
                    int roundedLength = roundUnit * (distance / roundUnit);
                    if (roundedLength < 1000) {
                        result = "~ " + roundedLength + " " + res.getString(R.string.str_me);
                    } else {
                        if (roundedLength % 1000 != 0) {
                            // At this point the step is at least 500, so the only possible
                            // remainder is 500, and appending ".5" is exact; for larger steps the
                            // remainder is always 0.
                            result = "~ " + (roundedLength / 1000) + ".5 " + res.getString(R.string.str_km);
                        } else {
                            result = "~ " + (roundedLength / 1000) + " " + res.getString(R.string.str_km);
                        }
                    }
                    return result;
                }
            }
            // Reached only for 500000 or more: the distance is rounded down to a multiple of
            // 500000, so e.g. 1234567 shows as "~ 1000" plus str_km.
            result = "~ " + (int) ((distance / unit * unit) / 1000.0) + " " + res.getString(R.string.str_km);
        } else {
            result = "< 10 " + res.getString(R.string.str_me);
        }
        return result;
    }
}
