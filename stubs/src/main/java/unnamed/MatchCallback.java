package unnamed;

/**
 * Stand-in for the play-services client library's turn-based match listener: only the members the
 * unnamed/ files call.
 */
public interface MatchCallback {
}
