package unnamed;

/**
 * A Java object that holds a handle to a native object; a() releases the native side.
 */
public interface NativeResource {

    void a();
}
