package unnamed;

/**
 * Stand-in for the play-services client library's result of an achievement buffer load: only the
 * members the unnamed/ files call.
 */
public interface AchievementBufferOutcome extends ApiResult, ReleasableResult {
    AchievementBuffer getBuffer();
}
