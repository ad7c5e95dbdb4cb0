/*
 * Decodes a widget whose items are ButtonElements. The container reads info, style and buttons
 * first, then this class reads a title and a description string.
 */
package unnamed;

public class WidgetEntry extends WidgetContainer<ButtonElement> {

    public static final NativeCreator<WidgetEntry> CREATOR = new NativeCreator<WidgetEntry>() {
        @Override
        public WidgetEntry createFromNativeParcel(NativeParcel p) {
            return new WidgetEntry(p);
        }
    };

    private final String title;
    private final String description;

    public WidgetEntry(NativeParcel p) {
        super(p, ButtonElement.CREATOR);
        title = p.readString();
        description = p.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
