/*
 * Wraps one web view instance created in the constructor and forwards each call of AdWebView to it
 * or to its f() object. loadUrl and emitJsEvent go through runOnUiThread. Every other method runs
 * on the caller's thread.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

@KeepAnnotation
public class AdWebViewImpl implements AdWebView {

    final com.google.android.gms.internal.gv webView;

    public AdWebViewImpl(Context context, final com.google.android.gms.internal.gt versionInfo) {
        // The instance is built with a new ay, two false flags and a null argument, and gets the
        // given versionInfo.
        webView = com.google.android.gms.internal.gv.a(
                context, new com.google.android.gms.internal.ay(), false, false, null, versionInfo);
    }

    /**
     * Runs the task synchronously when the caller is already on the UI thread. Otherwise it posts
     * the task to AdUtils.handler and returns before the task runs, so the caller must not expect
     * its effect right away.
     */
    private void runOnUiThread(Runnable task) {
        if (AdUtils.isUiThread()) {
            task.run();
        } else {
            AdUtils.handler.post(task);
        }
    }

    @Override
    public void stopLoading() {
        com.google.android.gms.internal.gj.a(webView);
    }

    @Override
    public void setWebViewCallback(final WebViewCallback webViewCallback) {
        // Adapts the load listener to WebViewCallback. The web view passed to the listener is
        // ignored.
        webView.f().a(new WebViewLoadedListener() {
            @Override
            public void onWebViewLoaded(com.google.android.gms.internal.gv webView) {
                webViewCallback.onWebViewReady();
            }
        });
    }

    @Override
    public void loadAdRequest(AdRequestData adRequestData, AdRequestInfo adRequestInfo, AdRequestConfig adConfig, AdResponseInfo adResponseInfo, boolean isLoaderWebview, AdCallbackListener callbackListener) {
        // Passes every argument through and always adds a new AdConfig(false).
        webView.f().a(adRequestData, adRequestInfo, adConfig, adResponseInfo, isLoaderWebview, callbackListener, new AdConfig(false));
    }

    @Override
    public void loadUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public void addJsListener(String event, JsInterfaceListener jsListener) {
        webView.f().a(event, jsListener);
    }

    @Override
    public void emitJsEvent(final String event, final JSONObject options) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.a(event, options);
            }
        });
    }

    @Override
    public void onPause() {
        com.google.android.gms.internal.gj.b(webView);
    }

    @Override
    public void evaluateJs(String js) {
        webView.f().a(js, null);
    }

    @Override
    public void destroyWebView() {
        webView.destroy();
    }
}
