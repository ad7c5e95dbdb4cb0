/*
 * Fixed message texts for identifier request outcomes, such as the network error result built by
 * IdentifierTimeoutTask.
 */
package unnamed;

public class IdentifierMessages {

    public static final String IDENTIFIERS_RECEIVED = "Identifiers received";

    public static final String NETWORK_ERROR = "Network error";

    public static final String TIMEOUT = "Timeout";

    public static final String UNKNOWN = "Unknown";

}
