/*
 * Opens a fixed mobile web page in a WebView inside this activity, showing load progress in the
 * window's progress bar and toasting any load error.
 */
package ru.yandex.yandexmapt.branding.megafon;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;

public class MegafonWebViewActivity extends MetricaActivity {

    class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // WebView reports 0 to 100, while Activity.setProgress expects 0 to 10000, so 50
            // becomes 5000.
            MegafonWebViewActivity.this.setProgress(progress * 100);
        }
    }

    class CustomWebViewClient extends WebViewClient {
        CustomWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every link inside this WebView instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error description is shown as a long toast; the page is not retried.
            Toast.makeText(MegafonWebViewActivity.this, description, 1).show();
        }
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2 is Window.FEATURE_PROGRESS, which must be requested before setContentView for
        // setProgress to show.
        getWindow().requestFeature(2);
        setContentView(R.layout.megafon_webview);
        WebView webView = (WebView) MegafonWebViewActivity.this.findViewById(R.id.megafon_web_view);
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setWebViewClient(new CustomWebViewClient());
        webView.loadUrl("http://m.operator.example/android");
    }
}
