package com.yandex.auth.util;

import android.text.style.ClickableSpan;
import android.view.View;

import com.yandex.auth.account.AmSdk;

/**
 * Link span whose click opens the URL the way the library opens links: in its own web view, in a
 * browser, or in the host app, as the current config says.
 */
public final class UrlClickableSpan extends ClickableSpan {
    private final String url;

    public UrlClickableSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // The config is read at click time, so a change made after the span was built still
        // applies.
        BrowserLauncher.openUrl(widget.getContext(), url, AmSdk.getConfig());
    }
}
