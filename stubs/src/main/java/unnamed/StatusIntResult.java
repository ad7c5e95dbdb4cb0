package unnamed;

/**
 * Stand-in for the play-services client library's wearable result carrying an int: only the
 * members the unnamed/ files call.
 */
public interface StatusIntResult extends Result {
    int getStatusCode();
}
