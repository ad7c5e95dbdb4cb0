package unnamed;

/**
 * Stand-in for the play-services client library's result type that a games call builds for a
 * failure status (ResultCallbacks.resultFor): only the members the unnamed/ files call.
 */
public interface ApiResult extends Result {
}
