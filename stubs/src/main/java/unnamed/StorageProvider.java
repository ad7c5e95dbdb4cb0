package unnamed;

/**
 * Stand-in for the crash SDK's provider that StorageSession hands to SessionUploader: no member is
 * called.
 */
public interface StorageProvider {
}
