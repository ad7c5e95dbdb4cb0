package com.yandex.promolib;

/**
 * Wrapper class for the application's resources.
 */
public final class R {
}
