/*
 * Callback for new location fixes and for changes of a width and height.
 */
package unnamed;

public interface FixListener {

    void onFixUpdated(LocationFix fix);

    void onViewportChanged(int width, int height);
}
