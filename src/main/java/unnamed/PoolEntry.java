/*
 * Wraps a pooled item with a link to the next free entry.
 */
package unnamed;

public class PoolEntry<T> {

    public final T item;

    PoolEntry<T> next = null;

    PoolEntry(T item) {
        this.item = item;
    }
}
