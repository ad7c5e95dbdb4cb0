/*
 * Holds a key, a value and an enabled flag, read in that order from a native parcel. The
 * constructor is package-private, so code outside the package builds entries only through CREATOR.
 */
package unnamed;

public class KeyValueEntry {

    public static final NativeCreator<KeyValueEntry> CREATOR = new NativeCreator<KeyValueEntry>() {
        @Override
        public KeyValueEntry createFromNativeParcel(NativeParcel p) {
            return new KeyValueEntry(p);
        }
    };

    private final String key;
    private final String value;
    private final boolean enabled;

    KeyValueEntry(NativeParcel p) {
        key = p.readString();
        value = p.readString();
        enabled = p.readBoolean();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
