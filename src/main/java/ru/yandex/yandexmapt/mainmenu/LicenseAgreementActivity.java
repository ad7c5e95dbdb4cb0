/*
 * Shows the license agreement in a WebView. onCreate asks for the window progress bar and builds
 * the page address from the url extra, a fixed agreement path and the current language, then loads
 * it. The chrome client feeds page progress into that bar. The view client shows load errors as a
 * long toast and hands every link the page follows to another app through ACTION_VIEW.
 */
package ru.yandex.yandexmapt.mainmenu;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import ru.yandex.yandexmapt.MetricaActivity;
import ru.yandex.yandexmapt.R;

import unnamed.CountryCodeProvider;

public class LicenseAgreementActivity extends MetricaActivity {
	/**
	 * Extra key for the base URL. It must be present: a null extra makes the StringBuilder
	 * constructor in onCreate throw.
	 */
	public static final String urlExtra = "url";
	
	@Override
	public boolean onSearchRequested() {
		return false;
	}

	private class MyWebClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			Toast.makeText(LicenseAgreementActivity.this, description,
					Toast.LENGTH_LONG).show();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(intent);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			// Returning true stops the WebView from loading the link itself.
			return true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		// Must come before setContentView, or the progress feature cannot be added.
		window.requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.license_agreement_activity);

		WebView web = (WebView) findViewById(R.id.agreement_activity_web);
		web.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// WebView reports progress from 0 to 100, while setProgress expects 0 to 10000, so
				// 50 becomes 5000.
				LicenseAgreementActivity.this.setProgress(
						progress * 100);
			}
		});
		web.setWebViewClient(new MyWebClient());

		// The address is the extra followed by "/maps_mobile_agreement/?mode=html&lang=" and the
		// language code.
		StringBuilder sb = new StringBuilder(getIntent().getStringExtra(urlExtra));
        sb.append("/maps_mobile_agreement/?mode=html&lang=")
                .append(CountryCodeProvider.getLanguage(this));
		web.loadUrl(sb.toString());
	}
}
