/*
 * Reads a label from a native parcel as a style handle, text and flags, in that order, and exposes
 * all three read-only.
 */
package unnamed;

import ru.yandex.yandexmapkit.widgets.engine.data.WidgetStyle;

public class StyledLabel {

    public static final int KIND_NONE = 0;
    public static final int KIND_FILLED = 1;

    public static final NativeCreator<StyledLabel> CREATOR = new NativeCreator<StyledLabel>() {
        @Override
        public StyledLabel createFromNativeParcel(NativeParcel source) {
            return new StyledLabel(source);
        }
    };

    private final WidgetStyle style;
    private final String text;
    private final int flags;

    /**
     * The handle comes first and the string and int follow it, so this read order must match how
     * the parcel was written.
     */
    public StyledLabel(NativeParcel source) {
        // a zero handle means no native style is attached
        long styleHandle = source.readLong();
        // getStyle therefore returns null for a zero handle, and any other value is handed to
        // WidgetStyle.
        if (styleHandle != 0) {
            style = new WidgetStyle(styleHandle);
        } else {
            style = null;
        }
        text = source.readString();
        flags = source.readInt();
    }

    public WidgetStyle getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public int getFlags() {
        return flags;
    }
}
