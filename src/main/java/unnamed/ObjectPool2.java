package unnamed;

/**
 * A factory for object that have allocation restrictions and require additional initialization
 * calls after allocation.
 * @param <T> type of objects, should implement @see Poolable interface
 */
public class ObjectPool2<T extends Poolable> {

    private PoolEntry<T> head = null;

    final PoolFactory<T> factory;

    public ObjectPool2(PoolFactory<T> factory) {
        this.factory = factory;
    }

    /**
     * Pops the most recently released entry, so reuse is last-in first-out; only when the free
     * list is empty does the factory create a new item.
     */
    public synchronized PoolEntry<T> acquire() {
        PoolEntry<T> e;
        if (head == null) {
            e = new PoolEntry<T>(factory.create());
        } else {
            e = head;
            head = e.next;
        }
        e.item.onAcquire();
        return e;
    }

    /**
     * The entry is pushed back onto the free list with no check, so releasing the same entry twice
     * links it into the list twice.
     */
    public synchronized void release(PoolEntry<T> e) {
        e.item.onRelease();
        e.next = head;
        head = e;
    }

}
