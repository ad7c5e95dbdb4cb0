/*
 * Pinner that treats a match as a rejection, starting with an empty set. A chain matching any
 * added certificate validates as BLACKLIST; any other chain gets the parent's UNKNOWN.
 */
package unnamed;

import java.security.cert.X509Certificate;

public class BlacklistCertificatePinner extends CertificatePinner {

    @Override
    protected CertificateCollection createCertificateSet() {
        return new ResourceCertificateSet(CertificatePaths.BLACKLIST_PATH, CertificatePaths.NO_FILES);
    }
    
    @Override
    public ValidationResult validate(X509Certificate[] chain) {
        return isPinned(chain) ? ValidationResult.BLACKLIST : super.validate(chain);
    }

}
