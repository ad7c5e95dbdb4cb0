/*
 * One integer resource id, for the boolean resource am_phone.
 */
package com.yandex.auth;

public final class R$bool {
	public static final int am_phone = 2131558400;
}
