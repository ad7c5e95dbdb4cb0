/*
 * Lists the check-in outcomes; UNKNOWN covers any unmatched server error.
 */
package com.yandex.auth.checkin.request;

public enum CheckinStatus {
    OK,
    BAD_FORMAT,
    EXPIRED_TOKEN,
    CLIENT_NOT_FOUND,
    BLOCKED_CLIENT,
    UNKNOWN
}
