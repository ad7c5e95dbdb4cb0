package unnamed;

/**
 * Stand-in for one of the crash SDK's hand-written protobuf messages (nested in IntFieldMessage,
 * PrimaryChainEvaluator and PriorityRequest); its own fields are not known here (see
 * ChainEvaluatorBase).
 */
public abstract class ChainBuilder extends ChainEvaluatorBase {
    protected ChainBuilder(int fieldNumber, ChainEvaluatorBase... nested) {
        super(fieldNumber, nested);
    }
}
