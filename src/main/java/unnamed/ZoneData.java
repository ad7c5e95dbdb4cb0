/*
 * Reads two lists of styled labels from a native parcel and hands each list out itself, not a
 * copy.
 */
package unnamed;

import java.util.ArrayList;

public class ZoneData {

    private final ArrayList<StyledLabel> items;
    private final ArrayList<StyledLabel> extras;

    public static final NativeCreator<ZoneData> CREATOR = new NativeCreator<ZoneData>() {
        @Override
        public ZoneData createFromNativeParcel(NativeParcel source) {
            return new ZoneData(source);
        }
    };

    /**
     * The first list read backs getHeaderLabels and the second getTextLabels, so read order
     * decides which is which.
     */
    public ZoneData(NativeParcel source) {
        items = source.readList(StyledLabel.CREATOR);
        extras = source.readList(StyledLabel.CREATOR);
    }

    public ArrayList<StyledLabel> getHeaderLabels() {
        return items;
    }

    public ArrayList<StyledLabel> getTextLabels() {
        return extras;
    }
}
