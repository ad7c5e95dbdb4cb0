package unnamed;

/**
 * Stand-in for one of the crash SDK's hand-written protobuf messages (nested in
 * PrimaryChainEvaluator); its own fields are not known here (see ChainEvaluatorBase).
 */
public abstract class ChainEvaluatorConfig extends ChainEvaluatorBase {
    protected ChainEvaluatorConfig(int fieldNumber, ChainEvaluatorBase... nested) {
        super(fieldNumber, nested);
    }
}
