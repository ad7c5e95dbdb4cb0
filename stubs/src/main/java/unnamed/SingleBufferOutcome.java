package unnamed;

/**
 * Stand-in for the play-services client library's result of a games submit: only the members the
 * unnamed/ files call.
 */
public interface SingleBufferOutcome extends ApiResult, ReleasableResult {
    SingleEntryBuffer getBuffer();
}
