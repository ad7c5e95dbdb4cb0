package unnamed;

/**
 * Stand-in for the play-services client library's connection-failure listener of an API client:
 * only the members the unnamed/ files call.
 */
public interface ConnectionFailedListener {
}
