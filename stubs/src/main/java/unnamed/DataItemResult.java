package unnamed;

/**
 * Stand-in for the play-services client library's wearable data item result: only the members the
 * unnamed/ files call.
 */
public interface DataItemResult extends Result {
    DataItemRef getItem();
}
