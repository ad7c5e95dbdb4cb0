/*
 * Callback with a single method for signalling that work has finished.
 */
package unnamed;

public interface OnFinishedListener {
    void onFinished();
}
