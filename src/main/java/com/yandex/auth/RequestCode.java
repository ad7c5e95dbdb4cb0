/*
 * Tags why the web-view screen was opened; UNKNOWN is used when the intent names no purpose.
 */
package com.yandex.auth;

public enum RequestCode {

    FETCH_COOKIE,

    CONFIRM_LOGIN,
    UNKNOWN;

}
