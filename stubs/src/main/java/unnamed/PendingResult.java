package unnamed;

/**
 * Stand-in for the play-services client library's pending result of an API call (an enqueued or
 * executed call): only the members the unnamed/ files call.
 */
public interface PendingResult<R> {
}
