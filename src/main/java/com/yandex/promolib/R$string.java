/*
 * Constant integer identifiers for string resources holding the promo library's version name,
 * version number, build number and build date.
 */
package com.yandex.promolib;

/**
 * Wrapper class for the resource string.
 */
public final class R$string {
	public static final int mobpromolib_build_number   = 0x7f090042;
	public static final int mobpromolib_version_number = 0x7f090040;
	public static final int mobpromolib_build_date     = 0x7f090043;
	public static final int mobpromolib_version_name   = 0x7f090041;
}
