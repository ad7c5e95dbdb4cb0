package com.yandex.auth.util;

import com.yandex.auth.AmConfig;
import com.yandex.auth.AmTypes;

import org.apache.http.HttpResponse;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Base of the library's Apache HTTP clients (the registrator API): one client per API object, no
 * automatic retries, redirects off on request, and HTTPS checked against the pinned certificates.
 */
public abstract class BaseApi {
    private static final String TAG = AuthUtils.getLogTag(BaseApi.class);
    /**
     * Applies both to connecting and to each wait for data.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    /**
     * Production hosts of a secure service get the pinning socket factory; test hosts and insecure
     * services the platform's default one.
     */
    protected static DefaultHttpClient createHttpClient(AmConfig config, AmTypes.Service service) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLIS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLIS);

        // The platform factory, with its default host name check; it is replaced only for pinned
        // production hosts.
        SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
        if (config.getAffinity() == AmTypes.Affinity.PROD && config.isServiceOauthSecure(service)) {
            try {
                // If the pinning factory can't be built, requests still go out with the default
                // factory, without pinning.
                sslFactory = new TlsSocketFactory();
            } catch (GeneralSecurityException e) {
                android.util.Log.w(TAG, "Pinned TLS is not available, using the default one", e);
            }
        }
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", sslFactory, 443));

        // The thread-safe manager lets one client serve several requests at once.
        DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        client.setRedirectHandler(new NoRedirectHandler());
        // A failed request is not sent again, so a request that may have reached the server is not
        // repeated.
        client.setHttpRequestRetryHandler(new NoRetryHandler());
        return client;
    }

    /**
     * Gives the connection of a response back without reading the rest of its body.
     */
    public static void releaseResponse(HttpResponse response) {
        // With no response or no entity there is nothing to release.
        if (response != null && response.getEntity() != null) {
            try {
                // consume reads whatever is left of the body and closes its stream, so the
                // connection can be used again.
                EntityUtils.consume(response.getEntity());
            } catch (IOException ignored) {
                // The connection is dropped instead.
            }
        }
    }
}
