/*
 * Callback pair notified when something is shown and when hidden.
 */
package unnamed;

public interface OnVisibilityListener {
    void onShow();

    void onHide();
}
