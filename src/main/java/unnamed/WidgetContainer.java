/*
 * Reads the fields shared by widget containers. First comes the widget info, then a long native
 * address that is wrapped as a WidgetStyle unless it is zero. Last is the item list, decoded by
 * the creator a subclass passes in, and subclass fields follow after it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.yandex.yandexmapkit.widgets.engine.WidgetInfo;
import ru.yandex.yandexmapkit.widgets.engine.data.WidgetStyle;

public class WidgetContainer<T extends WidgetElement> {

    private final WidgetInfo info;
    private final ArrayList<T> items;
    private final WidgetStyle style;

    public WidgetContainer(NativeParcel p, NativeCreator<T> creator) {
        info = p.readObject(WidgetInfo.NATIVE_CREATOR);
        final long addr = p.readLong();
        if (addr != 0L) {
            style = new WidgetStyle(addr);
        } else {
            style = null;
        }

        items = p.readList(creator);
    }

    public WidgetStyle getStyle() {
        return style;
    }

    public List<T> getItems() {
        // Returns a read-only view over the stored list, so callers cannot add or remove items.
        return Collections.unmodifiableList(items);
    }

    public WidgetInfo getInfo() {
        return info;
    }
}
