/*
 * Builds and starts a Volley request queue with a disk cache in the app cache directory and a
 * User-Agent naming the SDK version, device and Android release. On API 9 and later it uses
 * UserAgentHttpStack over a TLS socket factory. Older releases use an Apache HttpClient stack
 * carrying the same User-Agent.
 */
package com.yandex.auth.account;

import android.content.Context;
import org.apache.http.impl.client.HttpClients;
import android.os.Build;

import java.io.File;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import com.yandex.auth.util.AuthUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;

import unnamed.TrustManagerHolder;

public class RequestQueueFactory {
    static {
        AuthUtils.getLogTag(RequestQueueFactory.class);
    }

    public static RequestQueue createRequestQueue(final Context context, final boolean trustAll) {
        return buildRequestQueue(context, trustAll);
    }

    private static RequestQueue buildRequestQueue(final Context context, final boolean trustAll) {
        // Cache files go in an "account_manager" subdirectory of the app cache directory.
        final File file = new File(context.getCacheDir(), "account_manager");
        final int version = Integer.parseInt("260");
        // 260 splits into 2 and 60 through /100 and %100, so the version text is "2.60.1694".
        final String format = String.format(Locale.US, "%s.%s.%s", version / 100, version % 100, "1694");
        final String device = Build.DEVICE;
        final String release = Build.VERSION.RELEASE;
        // E.g. ".../2.60.1694 (device; Android release)", filled from Build.DEVICE and
        // Build.VERSION.RELEASE.
        final String format2 = String.format(Locale.US, "com.example.mobile.auth.sdk/%s (%s; Android %s)", format, device, release);
        HttpStack httpStack;
        if (AuthUtils.isSdkAtLeast(9)) {
            final HostnameVerifier hostnameVerifier = null;
            SSLSocketFactory socketFactory = null;
            try {
                final SSLContext instance = SSLContext.getInstance("TLS");
                // With trustAll set, init gets null trust managers, so SSLContext falls back to
                // the platform default trust managers; otherwise TrustManagerHolder's single trust
                // manager is used.
                if (trustAll) {
                    instance.init(null, null, null);
                }
                else {
                    instance.init(null, new TrustManager[] { TrustManagerHolder.getInstance() }, null);
                }
                socketFactory = instance.getSocketFactory();
            }
            catch (NoSuchAlgorithmException ex) {}
            catch (KeyManagementException ex2) {}
            // The hostname verifier is always null here, and the socket factory is null if the
            // SSLContext setup threw.
            httpStack = new UserAgentHttpStack(socketFactory, hostnameVerifier, format2);
        }
        else {
            httpStack = new HttpClientStack(HttpClients.custom().setUserAgent(format2).build());
        }
        final BasicNetwork network = new BasicNetwork(httpStack);
        // The disk cache lives under cacheDir/account_manager (Volley defaults: 5 MB, 4 network threads).
        final RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(file), network);
        // The queue is started before it is returned, so its dispatcher threads are already
        // running when callers get it.
        requestQueue.start();
        return requestQueue;
    }
}
