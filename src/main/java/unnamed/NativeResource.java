package unnamed;

/**
 * A Java object that holds a handle to a native object; close() releases the native side.
 */
public interface NativeResource {

    /**
     * The interface only says that this releases the native side. Repeated calls are up to each
     * implementer.
     */
    void close();
}
