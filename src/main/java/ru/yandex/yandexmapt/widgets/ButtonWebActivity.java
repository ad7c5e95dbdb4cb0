/*
 * Shows a web page and turns the page's navigation to a URL starting with the custom prefix into
 * an activity result. onCreate reads the page URL and the button and widget identifiers from the
 * launching intent, then loads the page with JavaScript enabled. Load progress is shown in the
 * window's progress bar. A prefixed URL returns its remaining text, with both identifiers, to the
 * caller and finishes the activity; the view loads any other URL itself.
 */
package ru.yandex.yandexmapt.widgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;

public class ButtonWebActivity extends MetricaActivity {
    public static final String KEY_EXTRA = "button.key";
    public static final String VALUE_EXTRA = "button.value";
    public static final String WIDGET_ID_EXTRA = "button.widget_id";
    public static final String URL_PREFIX = "ymm:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.button_web_page);

        final Intent intent = getIntent();
        final String url = intent.getStringExtra("ymlayers.url");
        final String buttonID = intent.getStringExtra(KEY_EXTRA);
        final String widgetID = intent.getStringExtra(WIDGET_ID_EXTRA);

        Log.d("Widgets", "ButtonWebActivity: received keys: " + buttonID + " "
                + widgetID);

        WebView webView = (WebView) findViewById(R.id.button_web_view);
        android.webkit.WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            private final Activity activity = ButtonWebActivity.this;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress as 0 to 100, while the activity's progress bar expects
                // 0 to 10000, so 42 becomes 4200.
                activity.setProgress(newProgress * 100);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            private final Activity activity = ButtonWebActivity.this;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(URL_PREFIX)) {
                    // For example, "ymm:on" yields the value "on".
                    String value = url.substring(URL_PREFIX.length());
                    Intent data = new Intent();
                    data.putExtra(KEY_EXTRA, buttonID);
                    data.putExtra(VALUE_EXTRA, value);
                    data.putExtra(WIDGET_ID_EXTRA, widgetID);
                    setResult(RESULT_OK, data);
                    ButtonWebActivity.this.finish();
                    return true;
                } else {
                    // Returning false lets the WebView load the URL itself.
                    return false;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_LONG).show();
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false keeps the search UI from opening over the page.
        return false;
    }
}
