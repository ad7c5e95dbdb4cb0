/*
 * HashSet of certificates that can also report whether any member's public key equals a given
 * certificate's, found by a linear scan of the set.
 */
package unnamed;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.HashSet;

public class CertificateSet extends HashSet<X509Certificate> implements CertificateCollection {
    @Override
    public boolean containsSamePublicKey(X509Certificate cert) {
        PublicKey publicKey = cert.getPublicKey();
        for (X509Certificate certificate : this) {
            if (certificate.getPublicKey().equals(publicKey)) {
                return true;
            }
        }
        return false;
    }
}
