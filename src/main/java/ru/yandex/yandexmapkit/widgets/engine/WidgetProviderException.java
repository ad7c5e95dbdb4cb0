/*
 * Checked exception carrying a message; only this package can construct it.
 */
package ru.yandex.yandexmapkit.widgets.engine;

public class WidgetProviderException extends Exception {
	WidgetProviderException(String string) {
		super(string);
	}
}
