/*
 * Integer resource ids for two dialog animations and a progress animation.
 */
package com.yandex.auth;

public final class R$anim {
	public static final int dialog_in=2130968581;
	public static final int dialog_out=2130968582;

	public static final int ui_kit_progress = 2130968598;
}
