/*
 * Enables JavaScript on the given WebView and installs the logging web and chrome clients, each
 * given this wrapper as owner. The started thread has an empty body and ends at once.
 */
package unnamed;

import android.webkit.WebView;

public class WebWidgetView {
	private final WebView webView;
	
	public WebWidgetView(final WebView webView) {
		this.webView = webView;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new LoggingWebViewClient(this));
		webView.setWebChromeClient(new LoggingChromeClient(this));

		final Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
			}
		});

		t.start();
	}
}
