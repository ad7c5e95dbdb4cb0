/*
 * Generic supplier contract; the pool calls create whenever it has no object to reuse.
 */
package unnamed;

public interface ObjectFactory<T> {
	public T create();
}
