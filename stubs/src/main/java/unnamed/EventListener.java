package unnamed;

/**
 * Stand-in for the play-services client library's Drive event listener: only the members the
 * unnamed/ files call.
 */
public interface EventListener {
}
