package unnamed;

import java.io.IOException;

/**
 * Stand-in for the crash SDK's base of its hand-written protobuf messages: a message is nested in
 * its parent under its field number, and its fields are, unless a subclass writes its own, the
 * messages nested in it (a null one is absent).
 */
public abstract class ChainEvaluatorBase {
    final int fieldNumber;
    private final ChainEvaluatorBase[] nested;

    protected ChainEvaluatorBase(int fieldNumber, ChainEvaluatorBase... nested) {
        this.fieldNumber = fieldNumber;
        this.nested = nested;
    }

    public int getSerializedSize() {
        int size = 0;
        for (ChainEvaluatorBase message : nested) {
            if (message != null) {
                size += ProtoWriter.computeMessageSize(message);
            }
        }
        return size;
    }

    public void writeTo(ProtoWriter output) throws IOException {
        for (ChainEvaluatorBase message : nested) {
            if (message != null) {
                output.writeMessage(message);
            }
        }
    }
}
