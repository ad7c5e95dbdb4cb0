/*
 * Integer identifiers of string resources, among them the entries named for default coordinates
 * and zoom, the distance unit labels and the language. Android resolves each identifier to text at
 * lookup time.
 */
package ru.yandex.yandexmapkit;

public final class R$string {

	
	public static final int app_name                   = 0x7f0900d3;
	public static final int default_coord_x             = 0x7f0900d8;
	public static final int default_coord_y             = 0x7f0900d9;
	public static final int default_zoom                = 0x7f0900da;
	public static final int findme_not_found            = 0x7f0900d4;
	public static final int my_place                    = 0x7f0900d5;
	public static final int kilometers_short            = 0x7f0900d7;
	public static final int meters_short                = 0x7f0900d6;
	public static final int lang                        = 0x7f0900d2;
}
