package unnamed;

/**
 * Stand-in for the play-services client library's games mute-state result: only the members the
 * unnamed/ files call.
 */
public interface MuteResult extends Result {
}
