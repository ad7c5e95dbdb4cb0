package unnamed;

/**
 * Stand-in for the play-services client library's result of a games payload query: only the
 * members the unnamed/ files call.
 */
public interface ComplexPayloadOutcome extends ApiResult, ReleasableResult {
    ComplexPayloadItem getItem();
    ComplexPayloadBuffer getBuffer();
}
