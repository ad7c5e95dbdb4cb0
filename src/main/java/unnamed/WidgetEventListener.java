package unnamed;

/**
 * Callbacks for dialog show, hide and click events.
 */
public interface WidgetEventListener {
    void onShown(BaseDialog dialog);

    void onHidden(BaseDialog dialog);

    void onClicked(BaseDialog dialog);
}
