package unnamed;

/**
 * Told of every scroll change of an ObservableScrollView.
 */
public interface ScrollListener {

    /**
     * @param clamped true for the first change after ObservableScrollView.requestScrollNotify
     */
    void onScrollChanged(boolean clamped);
}
