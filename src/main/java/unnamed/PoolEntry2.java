/*
 * Wraps one pooled item; next links released entries in ObjectPool3's free list.
 */
package unnamed;

public class PoolEntry2<T> {
    public final T item;
    PoolEntry2<T> next = null;

    PoolEntry2(T item) {
        this.item = item;
    }
}
