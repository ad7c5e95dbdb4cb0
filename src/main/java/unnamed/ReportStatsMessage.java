/*
 * Serializes a fixed message of six protobuf fields, numbered 1 to 6, each holding its type's zero
 * value.
 */
package unnamed;

import java.io.IOException;

final class ReportStatsMessage
        extends ChainEvaluatorBase
{
    private static final int FIELD_COUNT = 5;

    public ReportStatsMessage()
    {
        super(5);
    }

    /**
     * Has to sum exactly the fields writeTo writes, with the same numbers, types and values, or
     * the reported size will not match the bytes written.
     */
    @Override public int getSerializedSize()
    {
        int size = 0;
        size += ProtoWriter.computeFloatSize(1, 0.0F);
        size += ProtoWriter.computeInt32Size(2, 0);
        size += ProtoWriter.computeBoolSize(3, false);
        size += ProtoWriter.computeUInt32Size(4, 0);
        size += ProtoWriter.computeInt64Size(5, 0L);
        size += ProtoWriter.computeInt64Size(6, 0L);
        return size;
    }

    @Override public void writeTo(ProtoWriter protoWriter) throws IOException
    {
        protoWriter.writeFloat(1, 0.0F);
        protoWriter.writeInt32(2, 0);
        protoWriter.writeBool(3, false);
        protoWriter.writeUInt32(4, 0);
        protoWriter.writeInt64(5, 0L);
        protoWriter.writeInt64(6, 0L);
    }
}
