package unnamed;

/**
 * Listener of a {@link ru.yandex.yandexmapt.gui.CardSlidingDrawer}: a drag or settle starting and
 * ending, the drawer changing state (the drawer's STATE_* constants), and each new top offset with
 * its slide fraction (0 at collapsed, 1 at the anchor).
 */
public interface DrawerCallback {

    void onMoveStarted();

    void onMoveFinished();

    void onStateChanged(int oldState, int newState);

    /**
     * slideOffset is a fraction, e.g. 0.5 halfway between collapsed and the anchor.
     */
    void onSlide(int top, float slideOffset);
}
