/*
 * Integer ids for three XML resources: authenticator, its debug form and contacts.
 */
package com.yandex.auth;

/**
 * configuration file information
 */
public final class R$xml {
	public static final int authenticator=2131034112;
	public static final int authenticator_debug=2131034113;
	public static final int contacts=2131034114;
}
