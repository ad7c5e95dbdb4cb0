package unnamed;

/**
 * Stand-in for the crash SDK's shared resource cache that ResourceCacheHolder holds: no member is
 * called.
 */
public class ResourceCache {
}
