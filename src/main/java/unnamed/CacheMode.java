/*
 * The three lookup policies that CacheAccessor.getEntry can be given.
 */
package unnamed;

public enum CacheMode {

    USE_CACHE,

    SKIP_CACHE_LOOKUP,

    IGNORE_CACHE_EXPIRATION

}
