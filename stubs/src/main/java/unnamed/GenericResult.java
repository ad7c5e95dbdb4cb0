package unnamed;

/**
 * Stand-in for the play-services client library's result over a DataHolder: only the members the
 * unnamed/ files call.
 */
public interface GenericResult extends Result {
}
