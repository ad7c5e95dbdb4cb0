/*
 * Asks the map library to clear its cache and, when the library reports completion, posts
 * MSG_CACHE_CLEARED to the supplied Handler unless detachHandler or release has removed it first.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import ru.yandex.yandexmapkit.MapController;

public final class CacheClearListener implements MapController.ClearCacheListener {

    public static final int MSG_CACHE_CLEARED = 81;
    private Handler handler;

    private boolean released;

    public CacheClearListener(Context context, Handler handler) {
        this.handler = handler;
        released = false;
    }

    public void clearMapCache() {
        MapController.clearCache(this);
    }

    public void detachHandler() {
        handler = null;
    }

    @Override
    public void onCacheCleared() {
        // After detachHandler or release the handler is null, so a completion that arrives late is
        // ignored.
        if (handler != null) {
            handler.sendEmptyMessage(MSG_CACHE_CLEARED);
        }
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        handler = null;
        released = true;
    }
}
