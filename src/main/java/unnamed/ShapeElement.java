/*
 * Decodes a shape item of a grid. After the shared element fields it reads three ints, level, size
 * and mode, then an icon name and an icon path, and keeps them all as read.
 */
package unnamed;

public class ShapeElement extends WidgetElement {

    /**
     * Shape kinds are numbered 0 to 5, where 0 means no shape, and are exposed as public constants
     * for callers to compare against.
     */
    public static final int KIND_NONE = 0;
    public static final int KIND_ARROW = 1;
    public static final int KIND_CIRCLE = 2;
    public static final int KIND_SQUARE = 3;
    public static final int KIND_TRIANGLE = 4;
    public static final int KIND_CUSTOM = 5;

    public static final NativeCreator<ShapeElement> CREATOR = new NativeCreator<ShapeElement>() {
        @Override
        public ShapeElement createFromNativeParcel(NativeParcel p) {
            return new ShapeElement(p);
        }
    };

    private final int level;
    private final int size;
    private final int mode;
    private final String iconName;
    private final String iconPath;

    public ShapeElement(NativeParcel p) {
        super(p);
        level = p.readInt();
        size = p.readInt();
        mode = p.readInt();
        iconName = p.readString();
        iconPath = p.readString();
    }

    public int getLevel() {
        return level;
    }

    public int getSize() {
        return size;
    }

    public int getMode() {
        return mode;
    }

    public String getIconName() {
        return iconName;
    }

    public String getIconPath() {
        return iconPath;
    }
}
