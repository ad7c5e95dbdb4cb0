/*
 * Creates AdWebViewImpl instances. createWebViewAsync posts the creation and the URL load to
 * AdUtils.handler and returns a future at once. That future is set only when the web view reports
 * it is ready through its callback, not when the object is constructed.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Future;

@KeepAnnotation
public class WebViewFactory {

    protected AdWebView createWebViewNow(
            Context context, final com.google.android.gms.internal.gt versionInfo, final ResultFuture<AdWebView> future) {
        final AdWebView webView = new AdWebViewImpl(context, versionInfo);
        // The callback is registered before the caller loads anything, so a ready event caused by
        // the load is not missed.
        webView.setWebViewCallback(new WebViewCallback() {
            @Override
            public void onWebViewReady() {
                future.set(webView);
            }
        });
        return webView;
    }

    public Future<AdWebView> createWebViewAsync(final Context context, final com.google.android.gms.internal.gt versionInfo, final String _url) {
        final ResultFuture<AdWebView> future = new ResultFuture<AdWebView>();
        AdUtils.handler.post(new Runnable() {
            @Override
            public void run() {
                AdWebView webView = createWebViewNow(context, versionInfo, future);
                // The URL is loaded after createWebViewNow has installed the readiness callback.
                webView.loadUrl(_url);
            }
        });
        return future;
    }

}
