/*
 * Checks chains against the platform default trust store, collecting its X509 trust managers once
 * at construction. A chain gets TRUST only if every collected manager accepts it, and NOT_TRUSTED
 * as soon as one throws CertificateException.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SystemTrustValidator implements CertificateValidator {

	private static final String RSA_ALGORITHM = "RSA";

	Collection<X509TrustManager> trustManagers;

	public SystemTrustValidator() {
		try {
			trustManagers = new ArrayList<X509TrustManager>();

			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates.
			factory.init((KeyStore) null);

			for(TrustManager trustManager : factory.getTrustManagers()) {
				if(trustManager instanceof X509TrustManager) {
					trustManagers.add((X509TrustManager) trustManager);
				}
			}
		} catch(NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch(KeyStoreException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ValidationResult validate(X509Certificate[] certificates) {
		try {
			for(X509TrustManager trustManager : trustManagers) {
				// RSA is passed as the auth type for every chain, whatever key the server used.
				trustManager.checkServerTrusted(certificates, RSA_ALGORITHM);
			}
		} catch(CertificateException e) {
			return ValidationResult.NOT_TRUSTED;
		}

		return ValidationResult.TRUST;
	}
}
