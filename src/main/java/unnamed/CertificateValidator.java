/*
 * Single check that classifies a certificate chain as a ValidationResult.
 */
package unnamed;

import java.security.cert.X509Certificate;

public interface CertificateValidator {
    public ValidationResult validate(X509Certificate[] chain);
}
