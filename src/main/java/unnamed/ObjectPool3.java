/*
 * Reuses pooled items through a last-in, first-out free list guarded by the instance lock: acquire
 * pops a released entry or wraps a fresh factory item, calling onAcquire either way, and release
 * calls onRelease and pushes the entry back.
 */
package unnamed;

public class ObjectPool3<T extends Poolable2> {
    final ItemFactory<T> factory;
    // Head of the linked list of released entries ready for reuse.
    private PoolEntry2<T> freeHead = null;

    public ObjectPool3(ItemFactory<T> factory) {
        this.factory = factory;
    }

    public synchronized PoolEntry2<T> acquire() {
        PoolEntry2<T> entry;
        if (freeHead == null) {
            entry = new PoolEntry2<>(factory.create());
        } else {
            entry = freeHead;
            freeHead = freeHead.next;
        }
        entry.item.onAcquire();
        return entry;
    }

    public synchronized void release(PoolEntry2<T> item) {
        item.item.onRelease();
        item.next = freeHead;
        freeHead = item;
    }
}
