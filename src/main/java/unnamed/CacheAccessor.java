/*
 * Contract for fetching a cache entry, optionally under a given CacheMode lookup policy.
 */
package unnamed;

public interface CacheAccessor {

    CacheEntry getEntry();

    CacheEntry getEntry(CacheMode policy);
}
