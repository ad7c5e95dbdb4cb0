package unnamed;

/**
 * Stand-in for the play-services client library's result of a games item load: only the members
 * the unnamed/ files call.
 */
public interface EmptyPayloadOutcome extends ApiResult {
    EmptyPayloadItem getItem();
}
