/*
 * Holds the single shared ResourceCache, created the first time this holder class is initialized.
 */
package unnamed;

class ResourceCacheHolder {
    static final ResourceCache instance = new ResourceCache();
}
