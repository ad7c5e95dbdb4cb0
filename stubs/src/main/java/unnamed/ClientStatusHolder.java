package unnamed;

/**
 * Stand-in for the play-services client library's status-only result of a games event call: only
 * the members the unnamed/ files call.
 */
public interface ClientStatusHolder extends ApiResult {
}
