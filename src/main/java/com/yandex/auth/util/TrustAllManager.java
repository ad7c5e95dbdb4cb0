/*
 * X509 trust manager that hands every check to the platform default manager built from the system
 * trust store, so certificates are accepted or rejected as the system would. getInstance returns a
 * lazily created singleton. Rejections leave as CertificateException through asUnchecked, even
 * though the overridden methods declare no checked exceptions.
 */
package com.yandex.auth.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Менеджер, проверяющий сертификаты через системное хранилище доверенных сертификатов.
 */
public final class TrustAllManager implements X509TrustManager {
    private static TrustAllManager instance = null;

    private final X509TrustManager platformManager = createPlatformManager();

    /**
     * synchronized keeps two threads from each creating an instance, so every caller gets the same
     * one.
     */
    public synchronized static TrustAllManager getInstance() {
        if (instance == null) {
            instance = new TrustAllManager();
        }
        
        return instance;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        try {
            platformManager.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            // The compiler sees an unchecked throw, but callers receive the original
            // CertificateException object unchanged.
            throw TrustAllManager.<RuntimeException>asUnchecked(e);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        try {
            platformManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            throw TrustAllManager.<RuntimeException>asUnchecked(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformManager.getAcceptedIssuers();
    }

    private static X509TrustManager createPlatformManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system default trust store.
            factory.init((KeyStore) null);
            // Takes the first X509TrustManager; if there is none, an IllegalStateException is
            // thrown and construction fails at once.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E asUnchecked(Throwable throwable) throws E {
        // The generic cast is erased at runtime, so the throwable is rethrown as is, without
        // wrapping.
        throw (E) throwable;
    }

}
