/*
 * A background thread at minimum priority that drains the layers queued in manager.pendingLayers,
 * recomputes visibility and icons for each, then waits on manager.lock while paused. The queue and
 * the paused flag are read under manager.lock; the layer work runs outside the lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ResampleThread extends Thread {

    final WidgetOverlay manager;

    boolean paused = false;
    boolean stopped = false;

    private List<WidgetLayer> pendingItems = new ArrayList<WidgetLayer>();

    public ResampleThread(WidgetOverlay manager){
        super();
        this.manager = manager;

        setPriority(MIN_PRIORITY);
        setName("widgets-resample-thread");
    }

    @Override
    public void run() {
        while (! stopped) {
            // Leaving the wait needs paused set to false plus a notify on manager.lock; stopped is
            // checked only at the loop top, so a paused thread keeps waiting until it is woken.
            if (paused) {
                synchronized (manager.lock) {
                    while (paused) {
                        try {
                            manager.lock.wait();
                        }
                        catch (InterruptedException e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            synchronized (manager.lock) {
                // The queue is copied into a private list under the lock and cleared, so producers
                // can enqueue during the resampling.
                pendingItems.addAll(manager.pendingLayers);
                manager.pendingLayers.clear();
            }

            for (WidgetLayer layer: pendingItems){
                layer.resampleItems();
                layer.updateIcons();
            }
            pendingItems.clear();

            synchronized (manager.lock) {
                // Pauses only when no new layers arrived during the work; otherwise the loop runs
                // again at once.
                paused = manager.pendingLayers.isEmpty();
            }
        }
    }
}
