/*
 * Constant integer identifiers for drawable resources: the announcement cancel and confirm button
 * selectors, normal and pressed promo search button images in plain and yellow variants, and the
 * close icon.
 */
package com.yandex.promolib;

/**
 * Wrapper class for the resource drawable.
 */
public final class R$drawable {
	public static final int announce_cancel_btn_selector                = 0x7f020001;
	public static final int announce_confirm_btn_selector               = 0x7f020002;
	public static final int promo_search_btn_normal                     = 0x7f0201ac;
	public static final int promo_search_btn_pressed                    = 0x7f0201ad;
	public static final int promo_search_btn_yellow_normal              = 0x7f0201ae;
	public static final int promo_search_btn_yellow_pressed             = 0x7f0201af;
	public static final int ypl_close                                   = 0x7f0202cc;
}
