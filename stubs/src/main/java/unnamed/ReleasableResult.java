package unnamed;

/**
 * Stand-in for the play-services client library's result that holds data to release: only the
 * members the unnamed/ files call.
 */
public interface ReleasableResult extends Result {
    void release();
}
