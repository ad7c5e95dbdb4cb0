/*
 * Chooses the connection class for a native HTTP request, passing every argument through
 * unchanged. URLConnectionImpl is used only when the URL parses, its scheme is not https, and the
 * method exactly matches a listed name; anything else goes to ApacheConnectionImpl.
 */
package ru.yandex.core;

import java.net.URI;
import java.net.URISyntaxException;

public class SyncConnectionFactory {
    /**
     * Matching is case-sensitive, so "get" or "PATCH" fall through to ApacheConnectionImpl.
     */
    private static final String[] validMethods = { "POST", "GET", "HEAD", "OPTIONS", "PUT", "DELETE", "TRACE", "CONNECT" };

    public static AbstractSyncConnection create(
            long requestNativeHandle,
            long callbackNativeHandle,
            int connectTimeout,
            int readTimeout,
            String httpMethod,
            String requestUrl,
            boolean followRedirects,
            boolean keepAlive,
            byte[] postData,
            String[] headerNames,
            String[] headerValues,
            String[] cookieNames,
            String[] cookieValues) {
        if (areMethodAndSchemeValidForURLConnection(httpMethod, requestUrl)) {
            return new URLConnectionImpl(
                    requestNativeHandle,
                    callbackNativeHandle,
                    connectTimeout,
                    readTimeout,
                    httpMethod,
                    requestUrl,
                    followRedirects,
                    keepAlive,
                    postData,
                    headerNames,
                    headerValues,
                    cookieNames,
                    cookieValues);
        } else {
            return new ApacheConnectionImpl(
                    requestNativeHandle,
                    callbackNativeHandle,
                    connectTimeout,
                    readTimeout,
                    httpMethod,
                    requestUrl,
                    followRedirects,
                    keepAlive,
                    postData,
                    headerNames,
                    headerValues,
                    cookieNames,
                    cookieValues);
        }
    }

    private static boolean areMethodAndSchemeValidForURLConnection(String method, String url) {
        URI uri = null;

        // A parse error is swallowed and leaves uri null, which selects ApacheConnectionImpl.
        try {
            uri = new URI(url);
        }
        catch (URISyntaxException e) {
            
        }

        if (uri == null || uri.getScheme().toLowerCase().equals("https")) {
            return false;
        }

        for (String name : validMethods) {
            if (name.equals(method)) {
                return true;
            }
        }

        return false;
    }
}
