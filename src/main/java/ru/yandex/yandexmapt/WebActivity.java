/*
 * Shows a titled web page in a WebView with JavaScript enabled, passing the title and URL in as
 * intent extras. While a page loads, a progress bar is shown. The activity finishes itself once a
 * URL ending in "type=completed" is navigated to or loaded. A load error replaces the page with a
 * network error string. startWithParams builds the URL from the deal_url string resource and app
 * info, appends extra query parameters, and then goes through start.
 */
package ru.yandex.yandexmapt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;

import unnamed.AppInfo2;

public class WebActivity extends MetricaActivity {

    /**
     * Extra key for the header text shown in the title view.
     */
    public static String TILE_KEY = "tile.key";

    public static String URL_KEY = "url.key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        String title = getIntent().getStringExtra(TILE_KEY);
        String url = getIntent().getStringExtra(URL_KEY);
        setContentView(R.layout.activity_web);
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);

        final ProgressBar progressBar = (ProgressBar)findViewById(R.id.progress);
        WebView web = (WebView) findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDefaultTextEncodingName("utf-8");
        web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // finish does not stop this navigation: returning false still lets the WebView
                // load the URL itself, and the progress bar is shown for it.
                if (url.endsWith("type=completed"))
                    finish();
                progressBar.setVisibility(ProgressBar.VISIBLE);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (url.endsWith("type=completed"))
                    finish();
                progressBar.setVisibility(ProgressBar.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the failed page with the localized error text as HTML, so
                // onPageFinished later hides the bar for this data URL too.
                view.loadData(getString(R.string.network_error), "text/html; charset=UTF-8", null);
                progressBar.setVisibility(ProgressBar.GONE);
            }
        });
        web.loadUrl(url);
    }

    /**
     * The URL is logged at warning level before the activity is started.
     */
    public static void start(Context context, String header, String url) {
        Log.w("WebActivity", url);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(TILE_KEY, header);
        intent.putExtra(URL_KEY, url);
        context.startActivity(intent);
    }

    public static void startWithParams(Context context, String header, String widgetId,
                                       String styleId, Map<String, String> params) {
        AppInfo2 appInfo = new AppInfo2(context);
        // The formatted resource is URL-decoded after the arguments are inserted, so percent
        // escapes in the arguments are decoded too, and '+' becomes a space.
        String link = URLDecoder.decode(context.getString(
                R.string.deal_url, appInfo.platform, appInfo.versionName,
                widgetId, styleId, appInfo.locale));
        StringBuilder sb = new StringBuilder(link);
        // With null params the decoded link is used unchanged.
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // Keys and values are appended unencoded, in the map's iteration order; for
                // example a=1 and b=2 give link&a=1&b=2.
                sb.append("&").append(key).append("=").append(params.get(key));
            }
        }
        String dealUrl = sb.toString();
        WebActivity.start(context, header, dealUrl);
    }
}
