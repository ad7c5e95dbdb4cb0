/*
 * Defines the operations of an ad web view: loading an ad request or URL, JavaScript listeners,
 * events and script, pause, stop and destroy, and a readiness callback.
 */
package unnamed;

import org.json.JSONObject;

public interface AdWebView {
    void stopLoading();
    void setWebViewCallback(WebViewCallback webViewCallback);
    void loadAdRequest(AdRequestData adRequestData, AdRequestInfo adRequestInfo,
                       AdRequestConfig adConfig, AdResponseInfo adResponseInfo, boolean isLoaderWebview, AdCallbackListener callbackListener);
    void loadUrl(String url);
    void addJsListener(String event, JsInterfaceListener jsListener);
    void emitJsEvent(String event, JSONObject options);
    void onPause();
    void evaluateJs(String js);
    void destroyWebView();
}
