package unnamed;

/**
 * Receives the touches that {@link TouchOverlay} sees on the map, in screen pixels: onStart on
 * finger down, onMove on finger up, onEnd on a single tap.
 */
public interface GestureListener {

    void onStart(float x, float y);

    /**
     * This is called on finger up, not during the drag.
     */
    void onMove(float x, float y);

    void onEnd(float x, float y);
}
