/*
 * Decodes a full widget payload from a native parcel in a fixed order. It reads widget info, name
 * and a visibility flag, then lists of key-value entries, animation groups, text blocks, sections
 * and overlays, and finally a tag string. Sections can be looked up by name, and the list getters
 * hand out read-only views.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.yandex.yandexmapkit.widgets.engine.WidgetInfo;

public class WidgetPayload {

    public static final NativeCreator<WidgetPayload> CREATOR = new NativeCreator<WidgetPayload>() {
        @Override
        public WidgetPayload createFromNativeParcel(NativeParcel p) {
            return new WidgetPayload(p);
        }
    };


    private final WidgetInfo info;
    private final String name;
    private final boolean visible;
    private final ArrayList<KeyValueEntry> entries;
    private final ArrayList<AnimationGroup> groups;
    private final ArrayList<TextBlock> textBlocks;
    private final ArrayList<WidgetSection> elements;
    private final ArrayList<ExtendedItem> overlays;
    private final String tag;

    /**
     * The constructor is package-private, so code outside the package decodes payloads only
     * through CREATOR. Each list is decoded by its element type's creator.
     */
    WidgetPayload(NativeParcel p) {
        info = p.readObject(WidgetInfo.NATIVE_CREATOR);
        name = p.readString();
        visible = p.readBoolean();
        entries = p.readList(KeyValueEntry.CREATOR);
        groups = p.readList(AnimationGroup.CREATOR);
        textBlocks = p.readList(TextBlock.CREATOR);
        elements = p.readList(WidgetSection.CREATOR);
        overlays = p.readList(ExtendedItem.CREATOR);
        tag = p.readString();
    }

    /**
     * Scans the sections in order and returns the first whose name equals the argument, or null if
     * none does. A null argument matches nothing.
     */
    public WidgetSection findElement(String name) {
        for (WidgetSection element : elements) {
            if (element.getName().equals(name)) {
                return element;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    public List<KeyValueEntry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public List<TextBlock> getTextBlocks() {
        return Collections.unmodifiableList(textBlocks);
    }

    public List<WidgetSection> getElements() {
        return Collections.unmodifiableList(elements);
    }

    public List<ExtendedItem> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    public String getTag() {
        return tag;
    }

    public WidgetInfo getInfo() {
        return info;
    }
}
