/*
 * Subclass of AccountProvider that adds no fields or methods of its own.
 */
package ru.yandex.yandexmapt.auth;

import com.yandex.auth.sync.AccountProvider;

public class YandexAccountProvider extends AccountProvider {
	
}
