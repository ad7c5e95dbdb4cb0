package unnamed;

/**
 * Stand-in for one of the crash SDK's hand-written protobuf messages (nested in LongStringMessage);
 * its own fields are not known here (see ChainEvaluatorBase).
 */
public abstract class MessageChain extends ChainEvaluatorBase {
    protected MessageChain(int fieldNumber, ChainEvaluatorBase... nested) {
        super(fieldNumber, nested);
    }
}
