/*
 * Integer identifiers of XML resources, including map_layers. They are compile-time constants that
 * Java inlines into the classes that use them.
 */
package ru.yandex.yandexmapkit;

public final class R$xml {
	
	public static final int yandexcore                  = 0x7f050005;
	public static final int yandexlibs                  = 0x7f050006;
	public static final int yandexpal                   = 0x7f050009;
	public static final int map_layers                  = 0x7f050003;
	public static final int yandexmapkit                = 0x7f050007;
}
