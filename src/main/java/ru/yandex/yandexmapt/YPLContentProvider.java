/*
 * Subclasses the promo library's content provider in this package, adding no behavior.
 */
package ru.yandex.yandexmapt;

public class YPLContentProvider extends com.yandex.promolib.contentprovider.YPLContentProvider {
}
