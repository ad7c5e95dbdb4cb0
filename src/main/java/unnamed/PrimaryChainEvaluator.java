/*
 * ChainEvaluatorBase subclass fixed to chain type 1; the super call passes the builder before the
 * config, unlike this constructor's parameter order.
 */
package unnamed;

final class PrimaryChainEvaluator extends ChainEvaluatorBase {

  private final static int CHAIN_TYPE = 1;

  public PrimaryChainEvaluator(ChainEvaluatorConfig evaluatorConfig,
                               ChainBuilder chainBuilder,
                               ChainBuilder chainVerifier) {

    super(CHAIN_TYPE, chainBuilder, evaluatorConfig, chainVerifier);
  }
}
