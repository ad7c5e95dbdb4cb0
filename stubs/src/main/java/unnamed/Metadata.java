package unnamed;

/**
 * Stand-in for the play-services client library's Drive resource metadata: only the members the
 * unnamed/ files call.
 */
public interface Metadata {
}
