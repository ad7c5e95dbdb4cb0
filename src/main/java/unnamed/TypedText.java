/*
 * Pairs a type code with a string and can be built directly or from a native parcel.
 * writeToNativeParcel writes the type and then the text, the same order the parcel constructor
 * reads, so a written value decodes back unchanged.
 */
package unnamed;

public class TypedText implements NativeParcelable {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_HTML = 2;

    public static final NativeCreator<TypedText> CREATOR = new NativeCreator<TypedText>() {
        @Override
        public TypedText createFromNativeParcel(NativeParcel p) {
            return new TypedText(p);
        }
    };

    private int type;
    private String text;

    public TypedText(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public TypedText(NativeParcel p) {
        type = p.readInt();
        text = p.readString();
    }

    @Override
    public void writeToNativeParcel(NativeParcel p) {
        p.writeInt(type);
        p.writeString(text);
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Only TYPE_NONE counts as plain, so TYPE_TEXT (1) returns false here.
     */
    public boolean isPlain() {
        return type == TYPE_NONE;
    }
}
