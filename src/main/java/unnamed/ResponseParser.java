/*
 * Converts a CacheEntry into a typed result of type T.
 */
package unnamed;

public interface ResponseParser<T> {

    T parse(CacheEntry entry);

}
