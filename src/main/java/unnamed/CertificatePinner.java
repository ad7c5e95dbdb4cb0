/*
 * Holds a set of certificates and checks whether any certificate of a chain is among them, by
 * whole certificate or by public key depending on the mode. Subclasses choose the starting set by
 * overriding createCertificateSet and give a match its meaning in validate.
 */
package unnamed;

import java.security.cert.X509Certificate;

public class CertificatePinner implements PinManager {
    private PinningMode mode;
    /**
     * The field initializer calls the overridable factory during construction, so an override must
     * not depend on the subclass's own fields.
     */
    protected CertificateCollection certificates = createCertificateSet();

    protected CertificateCollection createCertificateSet() {
        return new CertificateSet();
    }

    @Override
    public CertificateCollection getCertificates() {
        return certificates;
    }
    
    @Override
    public PinManager addCertificate(X509Certificate certificate) {
        certificates.add(certificate);
        return this;
    }

    @Override
    public PinManager removeCertificate(X509Certificate certificate) {
        certificates.remove(certificate);
        return this;
    }

    /**
     * An unset (null) mode or PUBLIC_KEY compares public keys, and only CERTIFICATE requires an
     * equal certificate. Returns true on the first match; an empty chain gives false.
     */
    protected boolean isPinned(X509Certificate[] chain) {
        if (mode != null && mode.equals(PinningMode.CERTIFICATE)) {
            for (X509Certificate cert : chain) {
                if (certificates.contains(cert)) {
                    return true;
                }
            }
        } else {
            for (X509Certificate cert : chain) {
                if (certificates.containsSamePublicKey(cert)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ValidationResult validate(X509Certificate[] chain) {
        return ValidationResult.UNKNOWN;
    }

    @Override
    public void setMode(PinningMode mode) {
        this.mode = mode;
    }
    
}
