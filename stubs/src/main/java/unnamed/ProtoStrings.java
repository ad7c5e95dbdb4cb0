package unnamed;

import com.google.protobuf.ByteString;

/**
 * Stand-in for the crash SDK's byte strings that its protobuf messages write (see ProtoWriter): a
 * text's UTF-8 bytes, as protobuf-java's ByteString.
 */
public final class ProtoStrings {
    private ProtoStrings() {
    }

    public static ByteString fromString(String text) {
        return ByteString.copyFromUtf8(text);
    }
}
