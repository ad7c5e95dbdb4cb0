/*
 * Callbacks for a BasePanel being shown, hidden or clicked.
 */
package unnamed;

public interface WidgetEventListener {
    void onShown(BasePanel dialog);

    void onHidden(BasePanel dialog);

    void onClicked(BasePanel dialog);
}
