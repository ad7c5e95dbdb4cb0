/*
 * Pins against a certificate set built from the "/certs/pinned/" resource path and
 * CertificatePaths.DEFAULT_PINNED_FILES.
 */
package unnamed;

import java.security.cert.X509Certificate;

public class PinnedPathEvaluator extends CertificatePinner {

	@Override
	protected CertificateCollection createCertificateSet() {
		return new ResourceCertificateSet("/certs/pinned/", CertificatePaths.DEFAULT_PINNED_FILES);
	}

	@Override
	public ValidationResult validate(X509Certificate[] certificates) {
		// A chain that isPinned rejects gives NOT_PINNED, and otherwise the inherited validation
		// decides.
		return isPinned(certificates) ? super.validate(certificates) : ValidationResult.NOT_PINNED;
	}
}
