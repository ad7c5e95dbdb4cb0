package unnamed;

/**
 * Stand-in for the play-services client library's ad web view readiness callback: only the members
 * the unnamed/ files call.
 */
public interface WebViewCallback {
    void onWebViewReady();
}
