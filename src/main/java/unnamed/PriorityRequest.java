package unnamed;

/**
 * Chain evaluator fixed at priority 3.
 */
final class PriorityRequest extends ChainEvaluatorBase {

    private static final int PRIORITY = 3;

    public PriorityRequest(PrimaryChainEvaluator primary, ChainBuilder changeStrategies) {
        super(PRIORITY, primary, changeStrategies);
    }

}
