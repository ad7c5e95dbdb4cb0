/*
 * Checks each page as it starts loading. It runs the callback of the first pattern in the
 * activity's urlPatterns that matches the whole URL.
 */
package com.yandex.auth;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yandex.auth.util.PatternHandler;

final class PatternWebViewClient extends WebViewClient {
    private WebViewActivity activity;

    PatternWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView follow every link itself, so matching happens in
        // onPageStarted.
        return false;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        for (PatternHandler ph : activity.urlPatterns) {
            // matches() needs the full URL, not a substring.
            if (ph.pattern.matcher(url).matches()) {
                ph.callback.onMatched(url);
                // Only the first match fires, so list order sets priority.
                break;
            }
        }
    }
}
