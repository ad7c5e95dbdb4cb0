package unnamed;

/**
 * Stand-in for the play-services client library's result carrying extras: only the members the
 * unnamed/ files call.
 */
public interface ExtrasResult extends Result {
}
