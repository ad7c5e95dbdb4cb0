/*
 * Message carrying a single int copied from the input when constructed. It is written as an int32
 * at field number 2.
 */
package unnamed;

import java.io.IOException;

final class IntFieldMessage extends ChainEvaluatorBase {
    private static final int TAG = 1;

    private final int value;

    public IntFieldMessage(ProtoInput2 input, ChainBuilder innerEvaluator) {
        super(TAG, innerEvaluator);
        this.value = input.value;
    }

    /**
     * Must match exactly what writeTo emits, so both use field 2 and the same value. Change them
     * together.
     */
    @Override
    public int getSerializedSize() {
        return ProtoWriter.computeInt32Size(2, value);
    }

    @Override
    public void writeTo(ProtoWriter output) throws IOException {
        output.writeInt32(2, value);
    }
}
