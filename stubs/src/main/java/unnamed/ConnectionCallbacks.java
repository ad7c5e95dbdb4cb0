package unnamed;

/**
 * Stand-in for the play-services client library's connection callbacks of an API client: only the
 * members the unnamed/ files call.
 */
public interface ConnectionCallbacks {
}
