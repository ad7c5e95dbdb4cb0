package unnamed;

/**
 * Stand-in for the play-services client library's key under which an API client is registered:
 * only the members the unnamed/ files call.
 */
public final class ClientKey<C> {
}
