/*
 * Screen that opens a URL in an embedded WebView, optionally by POST, and reacts when a starting
 * page's URL matches a pattern from the launch intent. loadFromIntent reads the intent, builds the
 * ordered pattern list that PatternWebViewClient walks, and puts the WebView into the layout
 * placeholder. It runs on creation and again after every configuration change. Static factories
 * build the launch intents, and finishWithReturnPath hands a path back to the caller.
 */
package com.yandex.auth;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.yandex.auth.base.AmActivity;
import com.yandex.auth.util.AuthUtils;
import com.yandex.auth.util.PatternHandler;
import com.yandex.auth.util.MatchCallback;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class WebViewActivity extends AmActivity {
    static final String TAG = AuthUtils.getLogTag(WebViewActivity.class);

    /**
     * These extra keys are shared by the factories and loadFromIntent; renaming one side alone
     * breaks reading on the other.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_POST_DATA = "post_data";
    private static final String KEY_REQUEST_CODE = "request_code";
    private static final String KEY_SUCCESS_PATTERN = "success_pattern";
    private static final String KEY_FAILURE_PATTERN = "failure_pattern";
    private static final String KEY_EXIT_PATTERN = "exit_pattern";

    /**
     * Serves the success pattern and the match-everything default.
     */
    private MatchCallback successHandler = new ReflectUtil(
            this);
    /**
     * The failure and exit patterns share this handler, so either one only closes the screen.
     */
    private MatchCallback failureHandler = new FinishOnMatchListener(this);

    /**
     * Stays UNKNOWN unless the intent carries a request code extra.
     */
    RequestCode requestCode = RequestCode.UNKNOWN;
    /**
     * Filled in order success, failure, exit, and the first match wins, so success takes priority
     * when both match one URL.
     */
    protected List<PatternHandler> urlPatterns = new LinkedList<>();

    private WebView webView;
    private FrameLayout container;

    // Hands the given path back to the caller as the result and closes the screen.
    static void finishWithReturnPath(WebViewActivity activity, String retPath) {
        Bundle result = new Bundle();
        result.putString("ret_path", retPath);
        // The caller reads the path from the result intent's extras under "ret_path".
        activity.setResult(RESULT_OK, new Intent().putExtras(result));
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFromIntent();
    }

    private void loadFromIntent() {
        Intent intent = getIntent();
        // With no intent nothing is loaded and the placeholder stays empty.
        if (intent == null) {
            return;
        }
        // A data URI takes precedence. The extras are then ignored, no POST body or patterns are
        // read, and a plain WebViewClient that checks no patterns is used.
        String url = intent.getDataString();
        final Bundle extras = intent.getExtras();
        byte[] postData = null;
        WebViewClient wvc = null;
        if (url == null && extras != null) {
            url = extras.getString(KEY_URL);
            postData = extras.getByteArray(KEY_POST_DATA);
            // Clearing first stops patterns from a previous call from piling up when this runs
            // again after a configuration change.
            urlPatterns.clear();
            addPatternFromBundle(extras, KEY_SUCCESS_PATTERN, successHandler);
            addPatternFromBundle(extras, KEY_FAILURE_PATTERN, failureHandler);
            addPatternFromBundle(extras, KEY_EXIT_PATTERN, failureHandler);
            // The request code is read only if the extra is present; otherwise it stays UNKNOWN.
            if (extras.containsKey(KEY_REQUEST_CODE)) {
                requestCode = (RequestCode) extras.getSerializable(KEY_REQUEST_CODE);
            }
            // Only the extras path gets the pattern-checking client.
            wvc = new PatternWebViewClient(this);
        }
        // Without any configured pattern every page counts as a success.
        if (urlPatterns.size() == 0) {
            addPattern(".*", successHandler);
        }
        if (url != null) {
            if (wvc == null) {
                wvc = new WebViewClient();
            }
            // Looked up anew on each call, because onConfigurationChanged replaces the content
            // view.
            container = (FrameLayout) findViewById(R.id.webviewPlaceholder);
            // The WebView is created and loaded once, then reused, so a configuration change
            // re-attaches it without reloading the page.
            if (webView == null) {
                webView = new WebView(this);
                webView.setWebViewClient(wvc);
                WebSettings settings = webView.getSettings();
                // JavaScript is on while file and content access are off; the content-access
                // setting exists only from API 11.
                settings.setJavaScriptEnabled(true);
                settings.setAllowFileAccess(false);
                if (AuthUtils.isSdkAtLeast(11)) {
                    settings.setAllowContentAccess(false);
                }
                if (AuthUtils.isSdkAtLeast(21)) {
                    // From API 21 the view draws in software and accepts third-party cookies; the
                    // cookie method exists only from that level.
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                }
                // POST is used only when the intent supplied body bytes; otherwise a normal load.
                if (postData == null) {
                    webView.loadUrl(url);
                } else {
                    webView.postUrl(url, postData);
                }
            }
            // Re-added on every call; onConfigurationChanged first removes it from the old
            // container, since a view can have only one parent.
            container.addView(webView);
        }
    }

    private void addPatternFromBundle(Bundle extras, String key, MatchCallback handler) {
        String pattern = extras.getString(key);
        // An absent or null extra adds nothing, so each pattern is optional.
        if (pattern != null) {
            addPattern(pattern, handler);
        }
    }

    private void addPattern(String pattern, MatchCallback successHandler) {
        // Pattern.compile throws PatternSyntaxException on an invalid expression, and that
        // propagates out of loadFromIntent.
        Pattern p = Pattern.compile(pattern);
        urlPatterns.add(new PatternHandler(p, successHandler));
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.am_webview;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The WebView is detached before setContentView drops the old layout, so the kept view can
        // join the new placeholder.
        if (webView != null) {
            container.removeView(webView);
        }
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.am_webview);
        loadFromIntent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // On recreation this runs after onCreate, so the WebView is already built and loading
            // when the restore below applies the saved history.
            webView.saveState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only when loadFromIntent has created a WebView.
        if (webView != null) {
            webView.restoreState(savedInstanceState);
        }
    }

    /**
     * Opens the URL with a plain load and replaces the UNKNOWN request code set by
     * createBaseIntent with FETCH_COOKIE.
     */
    public static Intent createFetchCookieIntent(Context context, String url,
            String successPattern,
            String failurePattern) {
        Intent i = createBaseIntent(context, url, successPattern, failurePattern);
        i.putExtra(KEY_REQUEST_CODE, RequestCode.FETCH_COOKIE);
        return i;
    }

    /**
     * Adds an optional POST body and an exit pattern; a null exitPattern adds no exit handler.
     */
    public static Intent createConfirmLoginIntent(Context context, String url, byte[] postData,
            String successPattern, String failurePattern, String exitPattern) {
        Intent i = createBaseIntent(context, url, successPattern, failurePattern);
        i.putExtra(KEY_POST_DATA, postData);
        i.putExtra(KEY_REQUEST_CODE, RequestCode.CONFIRM_LOGIN);
        i.putExtra(KEY_EXIT_PATTERN, exitPattern);
        return i;
    }

    private static Intent createBaseIntent(Context context, String url, String successPattern,
            String failurePattern) {
        // Explicit intent for this activity. The factories start from these extras and overwrite
        // the UNKNOWN request code.
        Intent i = new Intent(context, WebViewActivity.class);
        i.putExtra(KEY_URL, url);
        i.putExtra(KEY_SUCCESS_PATTERN, successPattern);
        i.putExtra(KEY_FAILURE_PATTERN, failurePattern);
        i.putExtra(KEY_REQUEST_CODE, RequestCode.UNKNOWN);
        return i;
    }

}
