package unnamed;

/**
 * Stand-in for the play-services client library's result of a DataHolder buffer load: only the
 * members the unnamed/ files call.
 */
public interface DataHolderOutcome extends ApiResult, ReleasableResult {
    DataHolderBuffer getBuffer();
}
