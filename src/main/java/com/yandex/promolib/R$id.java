/*
 * Constant integer identifiers for the views in the promo banner layouts: the banner and content
 * areas, text area, icon, title, message, close control, and the positive and negative buttons.
 * The names with a fake suffix are separate identifiers with their own values, distinct from their
 * plain counterparts.
 */
package com.yandex.promolib;

/**
 * Wrapper class for the resource id.
 */
public final class R$id {
	public static final int ypl_banner_positive_negative_btn_area = 0x7f0e02f5;
	public static final int ypl_banner_atop                       = 0x7f0e02fa;
	public static final int ypl_banner_negative_btn               = 0x7f0e02f7;
	public static final int ypl_banner_icon_fake                  = 0x7f0e02f8;
	public static final int ypl_banner_text_area                  = 0x7f0e02f2;
	public static final int ypl_banner_icon                       = 0x7f0e02f1;
	public static final int ypl_banner_area                       = 0x7f0e02ee;
	public static final int ypl_banner_positive_btn               = 0x7f0e02f6;
	public static final int ypl_banner_message                    = 0x7f0e02f4;
	public static final int ypl_banner_title                      = 0x7f0e02f3;
	public static final int ypl_banner_close_fake                 = 0x7f0e02f9;
	public static final int ypl_banner_close                      = 0x7f0e02ef;
	public static final int ypl_banner_content_area               = 0x7f0e02f0;
}
