/*
 * Holds integer identifiers for drawable resources, which Android resource lookups use to pick an
 * image. The fields are compile-time constants, so Java copies their values into any class that
 * reads them, and a changed value reaches those classes only after they are recompiled.
 */
package ru.yandex.yandexmapkit;

public final class R$drawable {

	
	/**
	 * Field order has no effect on lookups. Only each constant's value matters, which is why scale
	 * can sit out of numeric order below.
	 */
	public static final int balloon_black              = 0x7f020024;
	public static final int balloon_tail_black         = 0x7f020027;
	public static final int balloon_text_color         = 0x7f020029;
	public static final int empty_image                = 0x7f0200ea;
	public static final int find_me_drawable           = 0x7f0200f4;
	public static final int icon                       = 0x7f020134;
	public static final int no_map_image               = 0x7f020156;
	public static final int route_details_a            = 0x7f0201c7;
	public static final int route_details_b            = 0x7f0201c8;
	public static final int route_node                 = 0x7f0201cb;
	public static final int sgrayvga                   = 0x7f020218;
	public static final int sgreenvga                  = 0x7f020219;
	public static final int sredvga                    = 0x7f02021d;
	public static final int stricolorvga               = 0x7f020224;
	public static final int syellowvga                 = 0x7f020227;
	/**
	 * The tlight_ entries form one family of states: loading, active or inactive, their pressed
	 * forms, and three numbered loading frames.
	 */
	public static final int tlight_loading             = 0x7f020231;
	public static final int tlight_no_level_active     = 0x7f020232;
	public static final int tlight_no_level_active_pressed = 0x7f020233;
	public static final int tlight_no_level_inactive   = 0x7f020234;
	public static final int tlight_no_level_inactive_pressed = 0x7f020235;
	public static final int tlight_no_level_loading_1  = 0x7f020236;
	public static final int tlight_no_level_loading_2  = 0x7f020237;
	public static final int tlight_no_level_loading_3  = 0x7f020238;
	public static final int user_location_gps          = 0x7f0202b5;
	public static final int user_location_lbs          = 0x7f0202b6;
	public static final int scale					   = 0x7f0201db;
	public static final int where_am_i                 = 0x7f0202bc;
	public static final int where_am_i_pressed         = 0x7f0202bf;
	/**
	 * Each zoom button has three entries: a plain image, a pressed image and a combined drawable.
	 */
	public static final int zoom_minus                 = 0x7f0202cd;
	public static final int zoom_minus_drawable        = 0x7f0202ce;
	public static final int zoom_minus_pressed         = 0x7f0202cf;
	public static final int zoom_plus                  = 0x7f0202d0;
	public static final int zoom_plus_drawable         = 0x7f0202d1;
	public static final int zoom_plus_pressed          = 0x7f0202d2;
}
