package com.yandex.auth.async;

import android.accounts.AccountManagerCallback;

/**
 * Callback of the library's own asynchronous requests (password, payment, cookie login and
 * subscription); it is run with the finished future like an AccountManager callback.
 */
public interface YandexAccountManagerCallback<T> extends AccountManagerCallback<T> {
}
