/*
 * Implements X509TrustManager, checking a server chain by asking a fixed list of validators in
 * turn and acting on the first definitive answer. A validator that returns UNKNOWN hands the chain
 * to the next one. TRUST accepts the chain, while BLACKLIST, NOT_PINNED and NOT_TRUSTED throw.
 */
package unnamed;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public class PinningTrustManager implements X509TrustManager {

	private PinManager pinnedPathEvaluator = new PinnedPathEvaluator();
	private PinManager pinnedChainEvaluator = new PinnedChainEvaluator();
	private PinManager defaultEvaluator = new BlacklistCertificatePinner();
	private CertificateValidator systemEvaluator = new SystemTrustValidator();

	List<CertificateValidator> evaluators = new ArrayList<CertificateValidator>();

	/**
	 * Order matters: a pinned chain is accepted before the blacklist check, and system trust is
	 * consulted only after every pinner before it answered UNKNOWN.
	 */
	public PinningTrustManager() {
		evaluators.add(pinnedChainEvaluator);
		evaluators.add(defaultEvaluator);
		evaluators.add(pinnedPathEvaluator);
		evaluators.add(systemEvaluator);
	}

	@Override
	public void checkClientTrusted(X509Certificate[] certificates, String s) {
		// Client authentication is not supported, and any call throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
		for(CertificateValidator evaluator : evaluators) {
			ValidationResult result = evaluator.validate(certificates);

			switch(result) {
				case BLACKLIST: { throw new CertificateException("One of certificates in chain is in blacklist"); }

				case NOT_PINNED: { throw new NoPinnedCertificateException(certificates); }
				case TRUST: { return; }

				case NOT_TRUSTED: { throw new CertificateException("System doesn't trust certificate chain"); }

				case UNKNOWN: { continue; }

				// Guards against a ValidationResult constant added later that this switch does not
				// handle.
				default: { throw new IllegalArgumentException("Unknown response from evaluator: " + result); }
			}
		}

		// Reached only when every validator answered UNKNOWN.
		throw new CertificateException("Can't evaluate certificate chain");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// The accepted issuers are exactly the pinned-path evaluator's certificate set.
		Collection<X509Certificate> certificates = pinnedPathEvaluator.getCertificates();

		return certificates.toArray(new X509Certificate[certificates.size()]);
	}

	public PinManager getPinnedPathEvaluator() {
		return pinnedPathEvaluator;
	}

	public PinManager getPinnedChainEvaluator() {
		return pinnedChainEvaluator;
	}

	public PinManager getDefaultEvaluator() {
		return defaultEvaluator;
	}
}
