/*
 * Supplies an Apache HttpClient SSLSocketFactory whose TLS sockets accept server chains trusted
 * either by the platform's default trust store or by one extra keystore read from a stream. init
 * builds the single instance once and getInstance returns it; if building fails the exception is
 * printed and getInstance keeps returning null. Both createSocket overrides draw sockets from the
 * private sslContext, and the layered variant also runs the inherited hostname verifier before
 * returning.
 */
package ru.yandex.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class AdditionalKeyStoresSSLSocketFactory extends SSLSocketFactory {
    /**
     * Field initializers run after the super call, so this context exists before the constructor
     * body loads the keystore and initializes it.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    private static AdditionalKeyStoresSSLSocketFactory factory = null;

    private AdditionalKeyStoresSSLSocketFactory(InputStream additionalStoreInputStream, String additionalStorePass)
            throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
                   UnrecoverableKeyException, CertificateException {

        // The parent is built with all-null arguments; sockets come from sslContext through the
        // overridden createSocket methods.
        super(null, null, null, null, null, null);

        KeyStore defaultStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // The stream is loaded as a keystore of the platform default type with the given password;
        // sslContext gets no key managers, so only server trust is customised.
        defaultStore.load(additionalStoreInputStream, additionalStorePass.toCharArray());

        TrustManager[] tm = new TrustManager[] { new AdditionalKeyStoresTrustManager(defaultStore) };
        sslContext.init(null, tm, null);
    }

    public static void init(InputStream additionalStoreInputStream, String additionalStorePass) {
        // Later calls are ignored once an instance exists, so the first stream and password win.
        if (factory == null) {
            try {
                factory = new AdditionalKeyStoresSSLSocketFactory(additionalStoreInputStream, additionalStorePass);
            } catch(java.lang.Exception e) {
                e.printStackTrace();
            }   
        }
    }

    public static SSLSocketFactory getInstance() {
        return factory;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // A failed check throws from verify, so a socket whose host does not match is never
        // returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    public final static class AdditionalKeyStoresTrustManager implements X509TrustManager {
        private ArrayList<X509TrustManager> x509TrustManagers = new ArrayList<>();
        AdditionalKeyStoresTrustManager(final KeyStore... additionalkeyStores) {
            final ArrayList<TrustManagerFactory> factories = new ArrayList<>();

            try {
                final TrustManagerFactory original = TrustManagerFactory.getInstance(TrustManagerFactory
                                .getDefaultAlgorithm());
                // A null keystore makes the factory use the platform's default trusted
                // certificates; it is added first, so it is consulted first.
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

            // Fails construction rather than leaving a manager with nothing to consult.
            if( x509TrustManagers.size()==0 )
                throw new RuntimeException("Couldn't find any X509TrustManagers");
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Client chains are checked only by the first manager, the one from the default trust
            // store.
            x509TrustManagers.get(0).checkClientTrusted(chain, authType);
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Managers are tried in order and the first that accepts the chain ends the check;
            // only if all reject is a new CertificateException thrown, without the individual
            // causes.
            for (X509TrustManager tm : x509TrustManagers) {
                try {
                    tm.checkServerTrusted(chain, authType);
                    return;
                } catch (CertificateException e) {
                    continue;
                }
            }
            throw new CertificateException();
        }

        public X509Certificate[] getAcceptedIssuers() {
            final ArrayList<X509Certificate> list = new ArrayList<>();

            for( X509TrustManager tm : x509TrustManagers )
                list.addAll(Arrays.asList(tm.getAcceptedIssuers()));

            return list.toArray(new X509Certificate[list.size()]);
        }
    }
}
