/*
 * Certificate exception raised when no certificate in a chain is pinned; it keeps the chain so
 * CertificateUtils can recover it from a handshake failure.
 */
package unnamed;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class NoPinnedCertificateException extends CertificateException {
    private X509Certificate[] chain;
    
    public NoPinnedCertificateException(X509Certificate[] chain) {
        super("There is not pinned certificates among chain " + describeIssuers(chain));
        this.chain = chain;
    }
    
    /**
     * Produces one line per certificate, so two certificates give two "ISSUER=..." lines, each
     * ending in a newline.
     */
    private static String describeIssuers(X509Certificate[] chain) {
        StringBuilder out = new StringBuilder();
        for (X509Certificate cert : chain) {
            String issuer = cert.getIssuerDN().toString();
            out.append("ISSUER=" + issuer + "\n");
        }
        return out.toString();
    }

    public X509Certificate[] getChain() {
        return chain;
    }
}
