/*
 * Decodes a grid of ShapeElement items. The container reads its info, style and item list first.
 * This class then reads the column and row counts and skips one trailing int.
 */
package unnamed;

public class GridWidget extends WidgetContainer<ShapeElement> {

    public static final NativeCreator<GridWidget> CREATOR = new NativeCreator<GridWidget>() {
        @Override
        public GridWidget createFromNativeParcel(NativeParcel p) {
            return new GridWidget(p);
        }
    };

    private final int columns;
    private final int rows;

    public GridWidget(NativeParcel p) {
        super(p, ShapeElement.CREATOR);
        columns = p.readInt();
        rows = p.readInt();

        // read and discarded
        p.readInt();
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }
}
