/*
 * Message of type id 10 that carries a long and a string, written as field 1 (int64) and field 2
 * (the string's bytes).
 */
package unnamed;

import java.io.IOException;

final class LongStringMessage extends ChainEvaluatorBase {

    private static final int MESSAGE_TYPE_ID = 10;

    private final String textValue;
    private final long numericId;

    /**
     * Creates the message from the given pieces.
     */
    public LongStringMessage(long numericId, String textValue, MessageTag tag, MessageChain chainTail) {
        super(MESSAGE_TYPE_ID, tag, chainTail);

        this.numericId = numericId;
        this.textValue = textValue;
    }
    
    /** {@inheritDoc} */
    @Override
    public int getSerializedSize() {
        // The size must match what writeTo emits, so both use the same two fields with the same
        // encodings.
        return ProtoWriter.computeInt64Size(1, numericId) + 
                ProtoWriter.computeBytesSize(2, ProtoStrings.fromString(textValue));
    }
    
    /** {@inheritDoc} */
    @Override
    public void writeTo(ProtoWriter writer) throws IOException {
        writer.writeInt64(1, numericId);
        writer.writeBytes(2, ProtoStrings.fromString(textValue));
    }

}
