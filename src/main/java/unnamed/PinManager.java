/*
 * Validator with a changeable certificate set; add and remove return the manager so calls can be
 * chained.
 */
package unnamed;

import java.security.cert.X509Certificate;

public interface PinManager extends PinningModeConfigurable {
    PinManager addCertificate(X509Certificate cert);
    PinManager removeCertificate(X509Certificate cert);
    CertificateCollection getCertificates();
}
