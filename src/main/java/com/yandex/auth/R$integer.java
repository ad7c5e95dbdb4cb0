/*
 * One integer resource id, for the integer resource am_social_max_buttons_in_row.
 */
package com.yandex.auth;

public final class R$integer {
	public static final int am_social_max_buttons_in_row = 2131427329;	
}
