package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the crash SDK's protobuf writer (see ChainEvaluatorBase): hands on to protobuf-
 * java's CodedOutputStream.
 */
public final class ProtoWriter {
    private final CodedOutputStream output;

    public ProtoWriter(OutputStream stream) {
        output = CodedOutputStream.newInstance(stream);
    }

    public void flush() throws IOException {
        output.flush();
    }

    public static int computeInt32Size(int field, int value) {
        return CodedOutputStream.computeInt32Size(field, value);
    }

    public static int computeInt64Size(int field, long value) {
        return CodedOutputStream.computeInt64Size(field, value);
    }

    public static int computeUInt32Size(int field, int value) {
        return CodedOutputStream.computeUInt32Size(field, value);
    }

    public static int computeFloatSize(int field, float value) {
        return CodedOutputStream.computeFloatSize(field, value);
    }

    public static int computeBoolSize(int field, boolean value) {
        return CodedOutputStream.computeBoolSize(field, value);
    }

    public static int computeBytesSize(int field, ByteString value) {
        return CodedOutputStream.computeBytesSize(field, value);
    }

    /** A nested message under its field number: tag, length, then its fields. */
    public static int computeMessageSize(ChainEvaluatorBase message) {
        int size = message.getSerializedSize();
        return CodedOutputStream.computeTagSize(message.fieldNumber)
                + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }

    public void writeInt32(int field, int value) throws IOException {
        output.writeInt32(field, value);
    }

    public void writeInt64(int field, long value) throws IOException {
        output.writeInt64(field, value);
    }

    public void writeUInt32(int field, int value) throws IOException {
        output.writeUInt32(field, value);
    }

    public void writeFloat(int field, float value) throws IOException {
        output.writeFloat(field, value);
    }

    public void writeBool(int field, boolean value) throws IOException {
        output.writeBool(field, value);
    }

    public void writeBytes(int field, ByteString value) throws IOException {
        output.writeBytes(field, value);
    }

    public void writeMessage(ChainEvaluatorBase message) throws IOException {
        output.writeTag(message.fieldNumber, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        output.writeUInt32NoTag(message.getSerializedSize());
        message.writeTo(this);
    }
}
