/*
 * Integer identifiers of three layout resources, held as inlined compile-time constants.
 */
package ru.yandex.yandexmapkit;

public final class R$layout {

	
	public static final int main                        = 0x7f030058;
	public static final int balloon_default_layout      = 0x7f030022;
	public static final int screen_buttons_layout       = 0x7f03008f;
}
