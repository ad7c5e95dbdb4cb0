/*
 * Implements startRequest by asking YandexMetricaInternal for startup identifiers through a
 * StartupIdentifierCallback tied to a fresh IdentifiersFuture, then scheduling an
 * IdentifierTimeoutTask on the shared identifiers handler. Registered callbacks sit in a
 * copy-on-write list, so notifyRequestComplete can iterate while others are added or removed.
 * Cached identifiers can also be read without any request.
 */
package unnamed;

import android.content.Context;

import com.yandex.metrica.YandexMetricaInternal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

public class YandexIdentifierProvider extends AbstractIdentifierProvider {

    /**
     * Delay in milliseconds before the network check; a request still pending after 50 ms with no
     * network fails with code 1.
     */
    private static final int TIMEOUT_MS = 50;

    private List<StartupIdentifierCallback> listeners = new CopyOnWriteArrayList<>();

    protected YandexIdentifierProvider() {
    }

    public YandexIdentifierProvider(Context context, String apiKey) {
        YandexMetricaInternal.initialize(context);
        if (apiKey != null) {
            YandexMetricaInternal.setUuId(apiKey);
        }
    }

    public YandexIdentifierProvider(Context context) {
        this(context, null);
    }

    void addListener(StartupIdentifierCallback listener) {
        listeners.add(listener);
    }

    void removeListener(StartupIdentifierCallback listener) {
        listeners.remove(listener);
    }

    public ClientIdentifiers readCachedIdentifiers(Context context) {
        ClientIdentifiers result = null;
        String deviceId = YandexMetricaInternal.getDeviceId(context);
        String uuId = YandexMetricaInternal.getUuId(context);

        // Both ids must be present; if either is missing the result is null rather than partial.
        if (deviceId != null && uuId != null) {
            result = new IdentifiersResult(deviceId, uuId);
        }

        return result;
    }

    public void notifyRequestComplete(IdentifierListener callback) {
        for (StartupIdentifierCallback listener : listeners) {
            // Matches by reference, so only callbacks built with this exact listener instance are
            // started; a null argument matches callbacks created without a listener.
            if (listener.externalListener == callback) {
                listener.start();
            }
        }
    }

    @Override
    public Future<ClientIdentifiers> startRequest(final Context context, final IdentifierListener callback) {
        final IdentifiersFuture future = new IdentifiersFuture();
        StartupIdentifierCallback listener = new StartupIdentifierCallback(future, callback, YandexIdentifierProvider.this);
        YandexMetricaInternal.requestStartupIdentifiers(context, listener);
        // Reports a network error if no result has arrived after the delay and the network is unavailable.
        IdentifierHandler.getHandler().postDelayed(new IdentifierTimeoutTask(this, future, context, listener, callback), TIMEOUT_MS);
        return future;
    }
    
}
