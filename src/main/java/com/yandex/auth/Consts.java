package com.yandex.auth;

/**
 * Stores all public constants of the Yandex account management component.
 *
 */
public class Consts {
}
