/*
 * Decodes a button on top of the shared element fields. The superclass constructor reads its part
 * of the parcel first, then the caption and hint strings follow. Last come two optional objects,
 * an icon and a highlight, each preceded by a boolean presence flag.
 */
package unnamed;

public class ButtonElement extends WidgetElement {

    public static final NativeCreator<ButtonElement> CREATOR = new NativeCreator<ButtonElement>() {
        @Override
        public ButtonElement createFromNativeParcel(NativeParcel p) {
            return new ButtonElement(p);
        }
    };

    private final String caption;
    private final String hint;
    private final ZoneData icon;
    private final OptionalIntValues highlight;
    /** Not in the parcel read below, so it stays null: the route branches of RouteItem are skipped. */
    private RouteInfo routeInfo;

    public ButtonElement(NativeParcel p) {
        super(p);
        caption = p.readString();
        hint = p.readString();

        // A false flag means nothing follows for this object, so the field is set to null and the
        // next read starts at the highlight flag.
        if (p.readBoolean()) {
            icon = p.readObject(ZoneData.CREATOR);
        } else {
            icon = null;
        }

        if (p.readBoolean()) {
            highlight = p.readObject(OptionalIntValues.CREATOR);
        } else {
            highlight = null;
        }
    }

    public String getCaption() {
        return caption;
    }

    public String getHint() {
        return hint;
    }

    public ZoneData getIcon() {
        return icon;
    }

    public OptionalIntValues getHighlight() {
        return highlight;
    }

    public RouteInfo getRouteInfo() {
        return routeInfo;
    }
}
