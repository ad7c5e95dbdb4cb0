package unnamed;

/**
 * Stand-in for the play-services client library's result of a player buffer load: only the members
 * the unnamed/ files call.
 */
public interface PlayerBufferOutcome extends ApiResult, ReleasableResult {
    PlayerBuffer getBuffer();
}
