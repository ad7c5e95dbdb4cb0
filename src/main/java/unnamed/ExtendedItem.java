/*
 * Item rebuilt from a native parcel, with CREATOR passing the parcel straight to the constructor.
 */
package unnamed;

import java.util.ArrayList;

public class ExtendedItem {

    public static final NativeCreator<ExtendedItem> CREATOR = new NativeCreator<ExtendedItem>() {
        @Override
        public ExtendedItem createFromNativeParcel(NativeParcel source) {
            return new ExtendedItem(source);
        }
    };

    private final String id;
    private final String name;
    private final ArrayList<String> tags;
    private final ArrayList<TextPair> pairs;

    /**
     * Reads id, name, tags, then text pairs through TextPair.CREATOR, by position, so this order
     * must match the order the parcel was written in.
     */
    public ExtendedItem(NativeParcel source) {
        id = source.readString();
        name = source.readString();
        tags = source.readStringList();
        pairs = source.readList(TextPair.CREATOR);
    }

}
