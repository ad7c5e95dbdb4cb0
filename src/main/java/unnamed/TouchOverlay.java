/*
 * Map overlay that passes touch-down, touch-up and single-tap-up callbacks to its registered
 * listeners, then hands each event to the Overlay base class and returns that result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;

public class TouchOverlay extends Overlay {
  /**
   * Assigned once when the class initialises, so every instance reports the same id from getId.
   */
  public static final int overlayId = IdGenerator.next();

  private List<GestureListener> listeners;

  public TouchOverlay(MapController mapController) {
    super(mapController);

    listeners = new ArrayList<GestureListener>();
    setPriority((byte) 127);
  }

  public void addListener(GestureListener gestureListener) {
    listeners.add(gestureListener);
  }

  public void removeListener(GestureListener gestureListener) {
    listeners.remove(gestureListener);
  }

  @Override
  @Callback2
  public boolean onDown(float x, float y) {
    // Listeners run in the order added, a duplicate once per copy; adding or removing one from
    // inside a callback can make the ArrayList iterator throw ConcurrentModificationException or
    // skip a listener.
    for (GestureListener listener : listeners) {
      listener.onStart(x, y);
    }
    return super.onDown(x, y);
  }

  @Override
  @Callback2
  public boolean onUp(float x, float y) {
    // A touch-up reaches listeners as onMove; onEnd comes only from onSingleTapUp.
    for (GestureListener listener : listeners) {
      listener.onMove(x, y);
    }
    return super.onUp(x, y);
  }

  @Override
  @Callback2
  public boolean onSingleTapUp(float x, float y) {
    for (GestureListener listener : listeners) {
      listener.onEnd(x, y);
    }
    return super.onSingleTapUp(x, y);
  }

  @Override
  public int getId() {
    return overlayId;
  }
}
