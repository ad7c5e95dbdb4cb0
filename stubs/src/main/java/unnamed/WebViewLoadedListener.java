package unnamed;

import com.google.android.gms.internal.gv;

/**
 * Stand-in for the play-services client library's ad web view load listener: only the members the
 * unnamed/ files call.
 */
public interface WebViewLoadedListener {
    void onWebViewLoaded(gv webView);
}
