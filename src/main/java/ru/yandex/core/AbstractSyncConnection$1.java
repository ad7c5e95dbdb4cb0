/*
 * Declares an empty public class with no fields or methods.
 */
package ru.yandex.core;

public class AbstractSyncConnection$1 {}
