/*
 * Constant integer identifiers for the dimension resources that size and space the promo banner:
 * its area, icon, text area, close button, and the positive and negative button strip. Each is a
 * compile-time constant, so Java inlines its value into code that reads it. Changing a number here
 * therefore needs those callers recompiled.
 */
package com.yandex.promolib;

/**
 * Wrapper class for the resource dimen.
 */
public final class R$dimen {
	/**
	 * The lines are in no numeric order; every name has its own value and is read by name, so
	 * reordering them changes nothing.
	 */
	public static final int ypl_button_close_are_width                  = 0x7f070020;
	public static final int ypl_banner_icon_l_margin                    = 0x7f070021;
	public static final int ypl_banner_icon_default_size                = 0x7f070022;
	public static final int ypl_banner_icon_bt_margin                   = 0x7f070024;
	public static final int ypl_button_close_padding                    = 0x7f07001f;
	public static final int ypl_banner_text_area_lr_padding             = 0x7f070023;
	public static final int ypl_banner_area_height                      = 0x7f07001d;
	public static final int ypl_banner_positive_negative_area_lr_padding = 0x7f070027;
	public static final int ypl_button_close_lr_margin                  = 0x7f07001e;
	public static final int ypl_banner_message_text_size                = 0x7f07002b;
	public static final int ypl_banner_positive_negative_btn_text_size  = 0x7f070029;
	public static final int ypl_banner_negative_btn_l_margin            = 0x7f070028;
	public static final int ypl_banner_confirming_buttons_min_width     = 0x7f07002d;
	public static final int ypl_banner_positive_negative_area_height    = 0x7f070026;
	public static final int ypl_button_close_fake_rt_margin            = 0x7f070025;
	public static final int ypl_banner_title_text_size                  = 0x7f07002a;
	public static final int ypl_banner_confirming_buttons_lr_padding    = 0x7f07002c;
	public static final int ypl_banner_confirming_buttons_t_padding     = 0x7f07002e;
}
