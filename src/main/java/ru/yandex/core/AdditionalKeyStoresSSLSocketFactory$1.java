/*
 * Declares an empty package-private class with no fields or methods.
 */
package ru.yandex.core;

class AdditionalKeyStoresSSLSocketFactory$1 {}
