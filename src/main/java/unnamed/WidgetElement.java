/*
 * Decodes the fields every element shares. It reads an optional style given as a native address,
 * then a type code that is checked at once, then a title and subtitle. Geometry comes last and
 * depends on the type: a single GeoPoint for type 0 or a list of points for type 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.widgets.engine.data.WidgetStyle;

public class WidgetElement {

    public static final int TYPE_SINGLE = 0;
    private static final int TYPE_MULTI = 1;

    private final String title;
    private final String subtitle;
    private final int type;
    private final GeoPoint point;
    private final ArrayList<GeoPoint> points;
    private final WidgetStyle style;

    public WidgetElement(NativeParcel p) {
        final long addr = p.readLong();
        if (addr != 0L) {
            style = new WidgetStyle(addr);
        } else {
            style = null;
        }
        type = p.readInt();
        // The check runs before any string is read, so an unknown type throws InvalidTypeException
        // and the default branch below is never reached.
        validateType();

        title = p.readString();
        subtitle = p.readString();

        switch (type) {
            case TYPE_SINGLE:
                point = new GeoPoint(p);
                points = null;
                break;
            case TYPE_MULTI:
                point = null;
                points = p.readList(GeoPoint.NATIVE_CREATOR);
                break;
            default:
                point = null;
                points = null;
                assert false;
        }
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public WidgetStyle getStyle() {
        return style;
    }

    public List<GeoPoint> getPoints() {
        // Only works for multi-point elements: for TYPE_SINGLE, points is null and
        // Collections.unmodifiableList throws NullPointerException.
        return Collections.unmodifiableList(points);
    }

    private void validateType() {
        switch (type) {
            case TYPE_SINGLE:
            case TYPE_MULTI:
                break;
            default:
                throw new InvalidTypeException(String.format("Unexpected type: %d", type));
        }
    }
}
