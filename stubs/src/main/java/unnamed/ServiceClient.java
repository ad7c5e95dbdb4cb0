package unnamed;

/**
 * Stand-in for the play-services client library's connected service client of an API: only the
 * members the unnamed/ files call.
 */
public interface ServiceClient {
}
