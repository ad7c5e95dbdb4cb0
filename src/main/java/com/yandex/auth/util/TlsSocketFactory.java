/*
 * Socket factory for Apache HttpClient that builds TLS sockets from its own SSLContext, using the
 * trust manager from TrustManagerHolder. Each socket gets a 30-second read timeout. The layered
 * createSocket also checks the host name with the inherited verifier before returning the socket.
 */
package com.yandex.auth.util;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.TrustManagerHolder;

/**
 * Фабрика сокетов, умеющая делать SSL-сокеты для запросов и отрабатывать таймауты.
 */
public final class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Created at field initialization, so a missing TLS provider surfaces as the constructor's
     * NoSuchAlgorithmException.
     */
    private SSLContext sslContext = SSLContext.getInstance("TLS");

    private int timeoutMillis;

    public TlsSocketFactory()
    throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super((KeyStore) null);
        // No key managers are given, so no client certificate is offered; a null random means the
        // default source is used.
        sslContext.init(null, new TrustManager[]{TrustManagerHolder.getInstance()}, null);
        timeoutMillis = 30000;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) applyTimeout(
                sslContext.getSocketFactory().createSocket(socket, host, port, autoClose));
        // Throws IOException when the certificate does not match host, so a mismatched socket is
        // never returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return applyTimeout(sslContext.getSocketFactory().createSocket());
    }

    private Socket applyTimeout(Socket socket) throws SocketException {
        // setSoTimeout limits each blocking read, not the connect.
        socket.setSoTimeout(timeoutMillis);
        return socket;
    }
}
