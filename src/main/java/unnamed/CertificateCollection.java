/*
 * Certificate collection that can also match a certificate by public key, not only by
 * whole-certificate equality.
 */
package unnamed;

import java.security.cert.X509Certificate;
import java.util.Collection;

public interface CertificateCollection extends Collection<X509Certificate> {
    public boolean containsSamePublicKey(X509Certificate cert);
}
