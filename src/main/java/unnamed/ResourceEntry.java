/*
 * Pairs an XML resource id with its R$xml field name, for use in module loading.
 */
package unnamed;

final class ResourceEntry {
    final int id;
    final String resourceName;

    ResourceEntry(int resId, String resName) {
        id = resId;
        resourceName = resName;
    }
}
