/*
 * Event strategy for session events that cannot upload until the transport returns a result.
 * onResult creates the SessionUploader from the result's target and the log path, applies the
 * result as config to the file storage, and schedules work at the result's interval. getCache
 * returns null until then.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

class StorageSession extends EventStrategy<SessionEvent> implements TransportCallback<SessionEvent> {

    private final StorageProvider storage;
    Uploader cache;

    public StorageSession(Context context, ScheduledExecutorService executorService, TapFileStorage fileStorage, StorageProvider storage) {
        super(context, executorService, fileStorage);
        this.storage = storage;
    }

    @Override
    public Uploader getCache() {
        return cache;
    }

    @Override
    public void onResult(MapObject result, String logFilePath) {
        cache = new SessionUploader(AnalyticsKit.getInstance(), logFilePath, result.target, storage, AppIdentity.from(context));
        ((TapFileStorage) eventStorage).setConfig(result);
        schedule(result.interval);
    }
}
