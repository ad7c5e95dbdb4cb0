package unnamed;

/**
 * One entry of PendingQueue: the key it was enqueued with.
 */
public class PendingItem {
    public final String key;

    public PendingItem(String key) {
        // Nothing here stops two items from sharing a key.
        this.key = key;
    }
}
