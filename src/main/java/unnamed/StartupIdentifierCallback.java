/*
 * Bridges one identifier callback to an IdentifiersFuture. The constructor registers the callback
 * with a provider. The first onReceive while not completed builds an IdentifiersResult, completes
 * the future, notifies an optional second listener and deregisters. start() instead marks the
 * callback completed and deregisters, after which onReceive does nothing. The provider is held
 * weakly, so deregistering does nothing once it has been collected.
 */
package unnamed;

import com.yandex.metrica.IIdentifierCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

class StartupIdentifierCallback implements IIdentifierCallback {
    private final Object lock = new Object();
    private IdentifiersFuture future;
    IdentifierListener externalListener;
    private boolean completed;
    private WeakReference<YandexIdentifierProvider> clientRef;

    /**
     * provider must be non-null: it is dereferenced for addListener, and this object is registered
     * with it before the constructor returns.
     */
    public StartupIdentifierCallback(IdentifiersFuture future, IdentifierListener externalListener, YandexIdentifierProvider provider) {
        this.future = future;
        this.externalListener = externalListener;
        this.completed = false;
        this.clientRef = new WeakReference<>(provider);
        provider.addListener(this);
    }

    public void start(){
        setCompleted(true);
        unregister();
    }

    @Override
    public void onReceive(Map<String, String> identifiers){
        // Keys absent from the map give null ids, yet the result still has error code 0, so
        // hasError is false.
        if (!isCompleted()) {
            String deviceId = identifiers.get("yandex_mobile_metrica_device_id");
            String uuid = identifiers.get("yandex_mobile_metrica_uuid");
            IdentifiersResult result = new IdentifiersResult(deviceId, uuid);
            // The future is completed first, waking threads blocked in its get methods. The
            // external listener, which may be null, is told afterwards.
            future.onRequestStartupClientIdentifierComplete(result);
            if (externalListener != null) {
                externalListener.onRequestStartupClientIdentifierComplete(result);
            }
            unregister();
        }
    }

    private void unregister(){
        YandexIdentifierProvider provider = this.clientRef.get();
        if(provider==null){
            return;
        }
        provider.removeListener(this);
    }

    /**
     * completed is read and written only under lock, so a start() on one thread is seen by an
     * onReceive on another.
     */
    private void setCompleted(boolean completed) {
        synchronized (this.lock) {
            this.completed = completed;
        }
    }

    private boolean isCompleted() {
        synchronized (this.lock) {
            return this.completed;
        }
    }

}
