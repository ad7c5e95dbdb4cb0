package com.yandex.promolib;

/**
 * Wrapper class for the resource layout.
 */
public final class R$layout {
	/**
	 * Generated layout ids for the two banner layouts.
	 */
	public static final int ypl_banner_atop = 0x7f0300b2;
	public static final int ypl_banner_area = 0x7f0300b1;
}
