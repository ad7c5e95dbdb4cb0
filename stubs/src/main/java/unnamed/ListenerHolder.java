package unnamed;

/**
 * Stand-in for the play-services client library's wearable listener holder: only the members the
 * unnamed/ files call.
 */
public interface ListenerHolder {
}
