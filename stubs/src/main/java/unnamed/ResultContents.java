package unnamed;

/**
 * Stand-in for the play-services client library's Drive contents of a result: only the members the
 * unnamed/ files call.
 */
public interface ResultContents {
}
