/*
 * Constant integer identifiers for the color resources of the promo banner: message, title, button
 * text, area background and close button background.
 */
package com.yandex.promolib;

/**
 * Wrapper class for the resource color.
 */
public final class R$color {
	public static final int ypl_banner_message_color      = 0x7f080025;
	public static final int ypl_banner_btn_txt_colors     = 0x7f080026;
	public static final int ypl_banner_area_background    = 0x7f080022;
	public static final int ypl_banner_title_color        = 0x7f080024;
	public static final int ypl_button_close_background   = 0x7f080023;
}
