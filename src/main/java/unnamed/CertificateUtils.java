/*
 * Reads X.509 certificates from streams or files, and extracts pinning failures from SSL handshake
 * errors so callers can get the rejected chain and add it to the shared pin manager.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLHandshakeException;

public class CertificateUtils {
    private static final String X509_TYPE = "X.509";

    private CertificateUtils() {
    }

    /**
     * Closes the buffered stream and then the original stream. Any failure, including a malformed
     * certificate, is rethrown wrapped in RuntimeException.
     */
    public static X509Certificate readCertificate(InputStream input) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance(X509_TYPE);
            BufferedInputStream bufferedInput = new BufferedInputStream(input);
            try {
                return (X509Certificate)factory.generateCertificate(bufferedInput);
            } finally {
                bufferedInput.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(input);
        }
    }
    
    public static X509Certificate readCertificate(String path) {
        try {
            return readCertificate(new FileInputStream(path));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Matches only an SSLHandshakeException whose direct cause is a NoPinnedCertificateException;
     * deeper causes are not searched, and any other input gives null.
     */
    public static NoPinnedCertificateException findPinningException(Throwable e) {
        if (e == null || !(e instanceof SSLHandshakeException)) {
            return null;
        }
        Throwable cause = e.getCause();
        if (cause == null || !(cause instanceof NoPinnedCertificateException)) {
            return null;
        }
        return (NoPinnedCertificateException)cause;
    }

    public static boolean isPinningFailure(Throwable e) {
        return findPinningException(e) != null;
    }

    public static X509Certificate[] getPinningFailureChain(Throwable maybeException) {
        return isPinningFailure(maybeException) ? findPinningException(maybeException).getChain() : null;
    }

    /**
     * Returns null unless the object is an Object[] whose every element is an X509Certificate, so
     * a null element also gives null; an empty array gives an empty result.
     */
    public static X509Certificate[] toCertificateArray(Object maybeChain) {
        if (maybeChain == null || !(maybeChain instanceof Object[])) {
            return null;
        }
        Object[] certLikes = (Object[])maybeChain;
        X509Certificate[] result = new X509Certificate[certLikes.length];
        for (int i = 0; i < certLikes.length; i++) {
            if (!(certLikes[i] instanceof X509Certificate)) {
                return null;
            }
            result[i] = (X509Certificate)certLikes[i];
        }
        return result;
    }
    
    /**
     * Adds every certificate of the chain to the shared pin manager held by the TrustManagerHolder
     * singleton.
     */
    public static void addPinnedCertificates(X509Certificate[] chain) {
        PinManager sharedPinManager = TrustManagerHolder.getInstance().getPinnedChainEvaluator();
        for (X509Certificate cert : chain) {
            sharedPinManager.addCertificate(cert);
        }
    }
    
    /**
     * An IOException on close is printed, not thrown, and a null argument is ignored.
     */
    public static void closeQuietly(Closeable input) {
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
