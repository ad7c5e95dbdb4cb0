package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads values that the native engine packs into a ByteBuffer read field by field.
 */
public final class BufferReader {

    private BufferReader() {
    }

    /** An int byte count, then that many bytes of UTF-8 text, in the buffer's own byte order. */
    public static String readString(ByteBuffer buffer) {
        // A negative count throws NegativeArraySizeException. A count beyond the remaining bytes
        // makes get throw BufferUnderflowException.
        byte[] bytes = new byte[buffer.getInt()];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
