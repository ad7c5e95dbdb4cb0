package com.google.android.gms.internal;

import android.webkit.WebView;

/**
 * Stand-in for the play-services client class com.google.android.gms.internal.gj: only the members
 * the unnamed/ files call. a stops a web view loading, b pauses it.
 */
public final class gj {

    private gj() {
    }

    public static void a(WebView webView) {
        webView.stopLoading();
    }

    public static void b(WebView webView) {
        webView.onPause();
    }
}
