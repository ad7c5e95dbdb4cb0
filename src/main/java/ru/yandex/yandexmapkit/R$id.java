/*
 * Integer view identifiers, such as the balloon text view and the zoom and find_me buttons, used
 * to find views in inflated layouts. They are compile-time constants, inlined into every class
 * that reads them.
 */
package ru.yandex.yandexmapkit;

public final class R$id {
	
	public static final int balloon_text_view          = 0x7f0e008d;
	public static final int find_me                    = 0x7f0e0252;
	public static final int screen_buttons_top         = 0x7f0e0253;
	public static final int semaphore                  = 0x7f0e024a;
	public static final int zoom_in                    = 0x7f0e024c;
	public static final int zoom_out                   = 0x7f0e024f;
	public static final int screen_buttons_bottom      = 0x7f0e0255;
	public static final int scale                      = 0x7f0e0257;
}
