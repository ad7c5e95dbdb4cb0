package ru.yandex.core;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that accepts a server chain if any of its delegates accepts it.
 */
public final class AdditionalKeyStoresSSLSocketFactory$AdditionalKeyStoresTrustManager implements X509TrustManager {
    private ArrayList<X509TrustManager> x509TrustManagers = new ArrayList<>();
    AdditionalKeyStoresSSLSocketFactory$AdditionalKeyStoresTrustManager(final KeyStore... additionalkeyStores) {
        final ArrayList<TrustManagerFactory> factories = new ArrayList<>();

        try {
            final TrustManagerFactory original = TrustManagerFactory.getInstance(TrustManagerFactory
                            .getDefaultAlgorithm());
            // A null key store selects the platform's default trust anchors, checked first.
            original.init((KeyStore) null);
            factories.add(original);

            for(KeyStore keyStore : additionalkeyStores) {
                final TrustManagerFactory additionalCerts = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                additionalCerts.init(keyStore);
                factories.add(additionalCerts);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        for (TrustManagerFactory tmf : factories)
            for (TrustManager trustManager : tmf.getTrustManagers())
                if (trustManager instanceof X509TrustManager)
                    x509TrustManagers.add((X509TrustManager)trustManager);

        // At least one manager is required, since client checks use the first.
        if( x509TrustManagers.size()==0 )
            throw new RuntimeException("Couldn't find any X509TrustManagers");
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Client chains are checked only against the system managers, never the additional stores.
        x509TrustManagers.get(0).checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        for (X509TrustManager tm : x509TrustManagers) {
            try {
                tm.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                continue;
            }
        }
        // Thrown only when every delegate rejected the chain; the individual causes are discarded.
        throw new CertificateException();
    }

    public X509Certificate[] getAcceptedIssuers() {
        final ArrayList<X509Certificate> list = new ArrayList<>();

        for( X509TrustManager tm : x509TrustManagers )
            list.addAll(Arrays.asList(tm.getAcceptedIssuers()));

        return list.toArray(new X509Certificate[list.size()]);
    }
}
