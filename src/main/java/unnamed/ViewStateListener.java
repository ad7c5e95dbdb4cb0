/*
 * A callback that reports an AdView becoming active or inactive.
 */
package unnamed;

public interface ViewStateListener {
    void onViewStateChanged(AdView view, boolean active);
}
