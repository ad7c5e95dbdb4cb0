package com.google.android.gms.internal;

import android.content.Context;
import android.webkit.WebView;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import unnamed.AdCallbackListener;
import unnamed.AdConfig;
import unnamed.AdRequestConfig;
import unnamed.AdRequestData;
import unnamed.AdRequestInfo;
import unnamed.AdResponseInfo;
import unnamed.JsInterfaceListener;
import unnamed.WebViewLoadedListener;

/**
 * Stand-in for the play-services client class com.google.android.gms.internal.gv: only the members
 * the unnamed/ files call. It is the ad web view: a(...) makes one, f() is its client, i() its
 * version, a(event, options) sends an event to its page.
 */
public class gv extends WebView {
    private final gt versionInfo;
    private final ViewClient client = new ViewClient();

    private gv(Context context, gt versionInfo) {
        super(context);
        this.versionInfo = versionInfo;
    }

    public static gv a(Context context, ay adSize, boolean flag1, boolean flag2, Object extra,
            gt versionInfo) {
        return new gv(context, versionInfo);
    }

    public ViewClient f() {
        return client;
    }

    public gt i() {
        return versionInfo;
    }

    public void a(String event, JSONObject options) {
    }

    /**
     * The web view's client: its load listener, its JavaScript listeners and the ad request it
     * shows.
     */
    public static final class ViewClient {
        private final Map<String, JsInterfaceListener> jsListeners = new HashMap<String,
                JsInterfaceListener>();
        private WebViewLoadedListener loadedListener;

        public void a(WebViewLoadedListener listener) {
            loadedListener = listener;
        }

        public void a(String event, JsInterfaceListener listener) {
            jsListeners.put(event, listener);
        }

        public void a(AdRequestData requestData, AdRequestInfo requestInfo,
                AdRequestConfig requestConfig,
                AdResponseInfo responseInfo, boolean loaderWebView,
                        AdCallbackListener callbackListener, AdConfig config) {
        }
    }
}
