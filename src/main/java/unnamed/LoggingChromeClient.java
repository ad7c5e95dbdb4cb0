/*
 * Lets the WebView's JavaScript dialogs, timeouts, console output, page titles and geolocation
 * prompts pass through while logging each under one tag. Every JS dialog callback returns false,
 * so the WebView keeps its default handling of alerts, confirms, prompts and unload prompts. The
 * newer console callback returns true to mark the message as handled.
 */
package unnamed;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class LoggingChromeClient extends WebChromeClient {
	final WebWidgetView owner;
	public LoggingChromeClient(final WebWidgetView webWidgetView) {
		super();
		this.owner = webWidgetView;
	}

	/**
	 * Requests from a page to close its window are ignored.
	 */
	@Override
	public void onCloseWindow(final WebView window) {
	}

	@Override
	public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
		// Returning false lets the WebView handle the alert itself.
		Log.d("*** WebChromeClientHelper", "onJsAlert: url='" + url + "' message='" + message + "' result='" + result + "'");
		return false;
	}

	@Override
	public boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result) {
		Log.d("*** WebChromeClientHelper", "onJsConfirm: url='" + url + "' message='" + message + "' result='" + result + "'");
		return false;
	}

	@Override
	public boolean onJsPrompt(final WebView view, final String url, final String message, final String defaultValue, final JsPromptResult result) {
		// The prompt's defaultValue is not logged.
		Log.d("*** WebChromeClientHelper", "onJsPrompt: url='" + url + "' message='" + message + "' result='" + result + "'");
		return false;
	}

	@Override
	public boolean onJsBeforeUnload(final WebView view, final String url, final String message, final JsResult result) {
		Log.d("*** WebChromeClientHelper", "onJsBeforeUnload: url='" + url + "' message='" + message + "' result='" + result + "'");
		return false;
	}

	@Override
	public boolean onJsTimeout() {
		// Returning false lets the timed-out script keep running.
		Log.d("*** WebChromeClientHelper", "onJsTimeout");
		return false;
	}

	@Override
	public void onConsoleMessage(final String message, final int lineNumber, final String sourceID) {
		Log.d("*** WebChromeClientHelper", "onConsoleMessage: message='" + message + "' lineNumber='" + lineNumber + "' sourceID='" + sourceID + "'");
	}

	@Override
	public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
		Log.d("*** WebChromeClientHelper", "onConsoleMessage: message='" + consoleMessage.message() + "' lineNumber='" + consoleMessage.lineNumber() + "' sourceID='" + consoleMessage.sourceId() + "' messageLevel='" + consoleMessage.messageLevel() + "'");
		// True marks the console message as consumed.
		return true;
	}

	@Override
	public void onReceivedTitle(final WebView view, final String title) {
		Log.d("*** WebChromeClientHelper", "onReceivedTitle: " + title);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
		// Defers to the default prompt handling and logs the origin; the callback is not called
		// here.
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		Log.d("*** WebChromeClientHelper", "onGeolocationPermissionsShowPrompt: " + origin);
	}

	@Override
	public void onGeolocationPermissionsHidePrompt() {
		super.onGeolocationPermissionsHidePrompt();
		Log.d("*** WebChromeClientHelper", "onGeolocationPermissionsHidePrompt");
	}

}
