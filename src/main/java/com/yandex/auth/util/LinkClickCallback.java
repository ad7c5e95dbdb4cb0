/*
 * Receives the URL of a link the user tapped.
 */
package com.yandex.auth.util;

public interface LinkClickCallback {
	void onLinkClicked(String link);
}
