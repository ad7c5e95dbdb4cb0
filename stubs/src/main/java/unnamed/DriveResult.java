package unnamed;

/**
 * Stand-in for the play-services client library's Drive contents result: only the members the
 * unnamed/ files call.
 */
public interface DriveResult extends Result {
    ResultContents getData();
}
