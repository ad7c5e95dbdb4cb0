package unnamed;

/**
 * Stand-in for the play-services client library's status-only result of a games call: only the
 * members the unnamed/ files call.
 */
public interface VoidStatusOutcome extends ApiResult, ReleasableResult {
}
