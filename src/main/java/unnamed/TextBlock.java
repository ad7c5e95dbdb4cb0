/*
 * Holds a block of text lines read from a native parcel: a start and an end line number as two
 * ints, then a list of strings. The STYLE constants number plain, bold and italic as 0 to 2.
 */
package unnamed;

import java.util.ArrayList;

public class TextBlock {

    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;

    public static final NativeCreator<TextBlock> CREATOR = new NativeCreator<TextBlock>() {
        @Override
        public TextBlock createFromNativeParcel(NativeParcel p) {
            return new TextBlock(p);
        }
    };

    private final int lineStart;
    private final int lineEnd;
    private final ArrayList<String> lines;

    public TextBlock(NativeParcel p) {
        lineStart = p.readInt();
        lineEnd = p.readInt();

        lines = p.readStringList();
    }

    public int getLineStart() {
        return lineStart;
    }

    public int getLineEnd() {
        return lineEnd;
    }

    public ArrayList<String> getLines() {
        return lines;
    }
}
