/*
 * Caches a style's icon and balloon point per zoom level in two arrays of 23 slots, indices 0 to
 * 22. loadContent fills one level at a time. The getters fall back to the nearest loaded level.
 */
package unnamed;

import android.util.Log;

import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapkit.widgets.engine.data.WidgetStyle;

public class WidgetStyleContent {

    private final String name;
    private final Point[] points;
    private final StyleIcon[] icons;

    private boolean enabled;

    public WidgetStyleContent(String name) {
        this.name = name;
        points = new Point[23];
        icons = new StyleIcon[23];
        Log.d("Widgets", "WidgetStyleContent: " + name);
    }

    public boolean hasContent(int zoom) {
        return icons[zoom] != null || points[zoom] != null;
    }

    public void loadContent(WidgetStyle content, int zoom) {
        // enabled is overwritten on every load, so the last loaded level decides it. A failed icon
        // load is logged and leaves the slot as it was, and the point is still stored.
        enabled = content.hasBalloon();
        try {
            icons[zoom] = new StyleIcon(content.getIconAtZoomLevel(zoom), zoom);
        } catch (ContentLoadException e) {
            e.printStackTrace();
            Log.e("widgets", "error loading style content: ", e);
        }
        points[zoom] = content.getBalloonStyleAtZoomLevel(zoom);
    }

    public StyleIcon getIcon(int zoom) {
        // fall back to the nearest zoom level that has an icon
        if (icons[zoom] == null) {
            // The search moves outward one step at a time, checks the lower side first, and only
            // looks at levels 1 to 22. For example, with icons only at 5 and 9, zoom 7 checks 6,
            // then 8, then finds 5. If nothing is found, the empty slot's null is returned.
            for (int i = 1; i < 23; i++) {
                if (zoom - i > 0 && icons[zoom - i] != null) {
                    zoom -= i;
                    break;
                }
                if (zoom + i < 23 && icons[zoom + i] != null) {
                    zoom += i;
                    break;
                }
            }
        }
        return icons[zoom];
    }

    public Point getPoint(int zoom) {
        if (points[zoom] == null) {
            for (int i = 1; i < 23; i++) {
                if (zoom - i > 0 && points[zoom - i] != null) {
                    zoom -= i;
                    break;
                }
                if (zoom + i < 23 && points[zoom + i] != null) {
                    zoom += i;
                    break;
                }
            }
        }
        return points[zoom];
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }
}
