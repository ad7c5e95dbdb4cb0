/*
 * Holds one named section: a zoom range, a z-index, a typed value, a title, a subtitle, a priority
 * and a list of named counts. These are read from a native parcel and written back by
 * writeToNativeParcel in the same field order. A userData slot lets callers attach their own
 * object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WidgetSection implements NativeParcelable {

    public static final int KIND_PLAIN = 0;
    public static final int KIND_LINK = 1;
    public static final int KIND_IMAGE = 2;

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;

    public static final NativeCreator<WidgetSection> CREATOR = new NativeCreator<WidgetSection>() {
        @Override
        public WidgetSection createFromNativeParcel(NativeParcel p) {
            return new WidgetSection(p);
        }
    };

    private final String name;
    private final int minZoom;
    private final int maxZoom;
    private final int zIndex;
    private final TypedText value;
    private final String title;
    private final String subtitle;
    private final int priority;
    private final ArrayList<NamedCount> items;

    /**
     * This field is neither read from nor written to the parcel, so it is lost when a section is
     * written and decoded again.
     */
    private Object userData;

    public WidgetSection(NativeParcel p) {
        name = p.readString();
        minZoom = p.readInt();
        maxZoom = p.readInt();
        zIndex = p.readInt();

        value = p.readObject(TypedText.CREATOR);

        title = p.readString();
        subtitle = p.readString();
        priority = p.readInt();

        items = p.readList(NamedCount.CREATOR);
    }

    public String getName() {
        return name;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public int getZIndex() {
        return zIndex;
    }

    public String getTitle() {
        return title;
    }

    public int getPriority() {
        return priority;
    }

    public List<NamedCount> getItems() {
        // Returns a read-only view over the stored list.
        return Collections.unmodifiableList(items);
    }

    @Override
    public void writeToNativeParcel(NativeParcel p) {
        p.writeString(name);
        p.writeInt(minZoom);
        p.writeInt(maxZoom);
        p.writeInt(zIndex);

        value.writeToNativeParcel(p);

        p.writeString(title);
        p.writeString(subtitle);
        p.writeInt(priority);

        p.writeList(items);
    }

    public TypedText getValue() {
        return value;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
