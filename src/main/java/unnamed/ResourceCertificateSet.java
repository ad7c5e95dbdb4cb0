/*
 * Certificate set preloaded from classpath resources named baseFolder plus each file name; any
 * unreadable resource makes construction throw RuntimeException.
 */
package unnamed;

import java.security.cert.X509Certificate;

public class ResourceCertificateSet extends CertificateSet {

    public ResourceCertificateSet(String baseFolder, String[] files) {
        for (String file : files) {
            String path = baseFolder + file;
            X509Certificate certificate = CertificateUtils.readCertificate(getClass()
                    .getResourceAsStream(path));
            add(certificate);
        }
    }

}
