/*
 * A process-wide first-in, first-out queue of PendingItem objects built from string keys. enqueue
 * appends to the tail, and dequeue removes and returns the head, or null when the queue is empty.
 * None of the methods synchronize, so callers on several threads must serialize access themselves.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PendingQueue {
    private static PendingQueue instance = new PendingQueue();
    List<PendingItem> items = null;

    private PendingQueue() {
        this.items = new ArrayList<>();
    }

    public static PendingQueue getInstance() {
        return instance;
    }

    public PendingItem dequeue() {
        PendingItem item;
        if (items.size() == 0) return null;

        item = items.get(0);
        items.remove(0);

        return item;
    }

    public void enqueue(String key) {
        this.items.add(new PendingItem(key));
    }
}
