package unnamed;

/**
 * Stand-in for the play-services client library's listener of the games intent API: only the
 * members the unnamed/ files call.
 */
public interface IntentApiListener {
}
