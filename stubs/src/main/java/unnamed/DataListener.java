package unnamed;

/**
 * Stand-in for the play-services client library's wearable data listener: only the members the
 * unnamed/ files call.
 */
public interface DataListener {
}
