/*
 * Shows a web page whose URL arrives in the ymlayers.url intent extra, with JavaScript enabled and
 * page load progress shown in the window's progress bar.
 */
package ru.yandex.yandexmapt.widgets;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;

public class YmWebActivity extends MetricaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress window feature has to be requested before setContentView, because the
        // window refuses feature requests once content is set.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.ymlayers_web);

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, while the window progress bar runs from
                // 0 to 10000, so 50 percent becomes 5000.
                setProgress(newProgress * 100);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(YmWebActivity.this, description, Toast.LENGTH_LONG).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading a new URL itself, so links
                // followed in the page are not loaded.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("ymlayers.url"));
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false turns off the search key for this screen.
        return false;
    }
}
