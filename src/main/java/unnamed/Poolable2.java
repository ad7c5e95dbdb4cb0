/*
 * Hooks that ObjectPool3 calls when an item is handed out and when it is returned.
 */
package unnamed;

public interface Poolable2 {
    public void onAcquire();

    public void onRelease();
}
