/*
 * One integer resource id, for the registration recovery type array.
 */
package com.yandex.auth;

public final class R$array {
	public static final int reg_recovery_type=2131492864;
}
