/*
 * Volley HTTP stack over SslHurlStack that adds a fixed User-Agent header to every request. The
 * header map is built once in the constructor. performRequest copies it into the caller's
 * additional-headers map before delegating, so that map is modified and any User-Agent it already
 * carried is overwritten.
 */
package com.yandex.auth.account;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.yandex.auth.volley.toolbox.SslHurlStack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;

public final class UserAgentHttpStack extends SslHurlStack {
    private Map<String, String> headers;

    public UserAgentHttpStack(final SSLSocketFactory sslSocketFactory, final HostnameVerifier hostnameVerifier, final String s) {
        super(sslSocketFactory, hostnameVerifier);
        (this.headers = new HashMap<String, String>()).put("User-Agent", s);
    }

    public final HttpResponse performRequest(final Request<?> request, final Map<String, String> map)
            throws IOException, AuthFailureError {
        map.putAll(this.headers);
        return super.performRequest(request, map);
    }
}
