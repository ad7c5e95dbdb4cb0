/*
 * Lazily starts one background HandlerThread named Identifiers and hands out a Handler on its
 * looper for delayed identifier tasks.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

class IdentifierHandler {

    private static final Object LOCK = new Object();

    private static volatile Handler handler;

    public static Handler getHandler() {
        // Double-checked locking; volatile makes the published Handler visible to other threads.
        if (handler == null) {
            synchronized (LOCK) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("Identifiers");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }

        return handler;
    }

}
