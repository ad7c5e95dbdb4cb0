/*
 * Shared network constants: an attempt limit of 3, millisecond connect and read timeouts, a retry
 * delay, and an empty-string default.
 */
package unnamed;

public final class NetworkDefaults {

	public static final long MAX_ATTEMPTS = 3;
	public static final int CONNECT_TIMEOUT_MS = 15000;
	public static final int RETRY_DELAY_MS = 3000;
	public static final int READ_TIMEOUT_MS = 10000;

	public static final String EMPTY_STRING = "";
}
