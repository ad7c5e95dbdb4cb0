// Stands in for com.yandex.auth.volley.toolbox.g, the account SDK's repackaged Volley HurlStack
// built with an SSL socket factory and a host-name verifier. Public Volley's HurlStack takes the
// socket factory; this class adds the host-name verifier to each HTTPS connection. Written over
// public Volley (com.android.volley) from its one caller, com.yandex.auth.account.UserAgentHttpStack.
package com.yandex.auth.volley.toolbox;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class SslHurlStack extends HurlStack {

    private final HostnameVerifier hostnameVerifier;

    /** Either argument may be null, which keeps the platform default. */
    public SslHurlStack(SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        super(null, sslSocketFactory);
        this.hostnameVerifier = hostnameVerifier;
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);
        if (hostnameVerifier != null && connection instanceof HttpsURLConnection) {
            ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
        }
        return connection;
    }
}
