/*
 * Logs page load errors and stops the WebView from loading ymm: and widget: links itself.
 */
package unnamed;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LoggingWebViewClient extends WebViewClient {
	final WebWidgetView owner;
	public LoggingWebViewClient(final WebWidgetView webWidgetView) {
		super();
		this.owner = webWidgetView;
	}

	@Override
	public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
		Log.e("*** WebViewClientHelper", "onReceivedError: url="+failingUrl+": "+description);
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
		return url.startsWith("ymm:")||url.startsWith("widget:");
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
	}
}
