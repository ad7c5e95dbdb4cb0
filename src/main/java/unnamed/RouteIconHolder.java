/*
 * Plain holder that pairs an icon bitmap with its index and a visibility flag, along with the
 * RouteDetailsInfoActivity it belongs to.
 */
package unnamed;

import android.graphics.Bitmap;

import ru.yandex.yandexmapt.routes.RouteDetailsInfoActivity;

public class RouteIconHolder {
    final RouteDetailsInfoActivity activity;
    public Bitmap icon;
    public int index;
    public boolean visible;

    public RouteIconHolder(RouteDetailsInfoActivity activity, Bitmap icon, int index, boolean visible) {
        this.activity = activity;
        this.icon = icon;
        this.index = index;
        this.visible = visible;
    }
}
