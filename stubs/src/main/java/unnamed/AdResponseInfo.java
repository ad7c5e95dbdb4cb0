package unnamed;

/**
 * Stand-in for the play-services client library's ad response description: only the members the
 * unnamed/ files call.
 */
public final class AdResponseInfo {
}
