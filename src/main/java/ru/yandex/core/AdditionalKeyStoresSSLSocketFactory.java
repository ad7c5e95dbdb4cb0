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
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Socket factory trusting both the system store and one extra key store, built once per process.
 */
public class AdditionalKeyStoresSSLSocketFactory extends SSLSocketFactory {
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    private static AdditionalKeyStoresSSLSocketFactory factory = null;

    private AdditionalKeyStoresSSLSocketFactory(InputStream additionalStoreInputStream, String additionalStorePass)
            throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
                   UnrecoverableKeyException, CertificateException {

        // Superclass gets no key material; all sockets come from sslContext instead.
        super(null, null, null, null, null, null);

        KeyStore defaultStore = KeyStore.getInstance(KeyStore.getDefaultType());
        defaultStore.load(additionalStoreInputStream, additionalStorePass.toCharArray());

        TrustManager[] tm = new TrustManager[] { new AdditionalKeyStoresSSLSocketFactory$AdditionalKeyStoresTrustManager(defaultStore) };
        sslContext.init(null, tm, null);
    }

    public static void init(InputStream additionalStoreInputStream, String additionalStorePass) {
        // Only the first call builds the factory; later streams and passwords are ignored.
        if (factory == null) {
            try {
                factory = new AdditionalKeyStoresSSLSocketFactory(additionalStoreInputStream, additionalStorePass);
            } catch(java.lang.Exception e) {
                // On failure the factory stays null and getInstance returns null, so init may be
                // retried.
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
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
