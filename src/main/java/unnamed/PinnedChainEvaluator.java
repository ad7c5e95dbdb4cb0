/*
 * Reports TRUST at once when isPinned accepts the chain, and otherwise defers to the inherited
 * CertificatePinner validation.
 */
package unnamed;

import java.security.cert.X509Certificate;

public class PinnedChainEvaluator extends CertificatePinner {

	@Override
	public ValidationResult validate(X509Certificate[] certificates) {
		return isPinned(certificates) ? ValidationResult.TRUST : super.validate(certificates);
	}
}
