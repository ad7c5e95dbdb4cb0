/*
 * Pair of strings read from a native parcel, first then second; CREATOR lets list readers such as
 * ExtendedItem build one per element.
 */
package unnamed;

public class TextPair {

    public static final NativeCreator<TextPair> CREATOR = new NativeCreator<TextPair>() {
        @Override
        public TextPair createFromNativeParcel(NativeParcel source) {
            return new TextPair(source);
        }
    };

    private final String first;
    private final String second;

    public TextPair(NativeParcel source) {
        first = source.readString();
        second = source.readString();
    }

}
