/*
 * Supplies new instances; ObjectPool3 calls create when its free list is empty.
 */
package unnamed;

public interface ItemFactory<T> {
    public T create();
}
