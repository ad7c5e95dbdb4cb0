package unnamed;

/**
 * Stand-in for the play-services client library's wearable data item: only the members the
 * unnamed/ files call.
 */
public interface DataItemRef {
}
