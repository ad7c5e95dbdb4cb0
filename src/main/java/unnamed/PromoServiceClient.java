/*
 * Manages a binding to a remote service found through PackageUtils and forwards startUp and report
 * calls to it. bind starts an asynchronous bind. The ServiceConnection callback then fills
 * service, connected and connectedPackage and notifies the listeners. isReady checks that the
 * bound package is still the best available one and drops the binding if not. scheduleUnbind
 * delays an unbind by three seconds through a Handler on the constructing thread's Looper.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.yandex.promolib.YPLConfiguration;
import com.yandex.promolib.service.IYPLService;

import java.util.ArrayList;
import java.util.List;

public class PromoServiceClient {

    private static final String logTag = PromoServiceClient.class.getSimpleName();

    Context context = null;

    IYPLService service = null;

    boolean connected = false;

    String connectedPackage = null;

    List<ServiceStateListener> listeners = null;

    private Handler handler;

    public PromoServiceClient(Context _context) {
        context = _context;
        listeners = new ArrayList<ServiceStateListener>();
        // new Handler() binds to the Looper of the constructing thread and throws if that thread
        // has none.
        handler = new Handler();
    }

    public void bind() {
        // connected turns true only in onServiceConnected, so repeated calls before then issue
        // repeated binds.
        if (!connected) {
            final Intent bindIntent = PackageUtils.createServiceIntent(context);
            try {
                int flags = Context.BIND_AUTO_CREATE;
                context.bindService(bindIntent, connection, flags);
            } catch (Exception e) {
            }
        }
    }

    public void unbind() {
        if (connected) {
            try {
                context.unbindService(connection);
            } catch (Exception e) {
            }
            // connected is cleared even if unbindService throws, but service stays set;
            // validateConnection clears it through clearState.
            connected = false;
        }
    }

    private void clearState() {
        service = null;
        connectedPackage = null;
    }

    /**
     * Ready means a service reference survives validation, not merely that a bind was requested.
     */
    public boolean isReady() {
        validateConnection();
        return service != null;
    }

    public boolean isBound() {
        return service != null;
    }

    private void validateConnection() {
        if (service != null) {
            final String currentPackage = PackageUtils.getBestServicePackage(context, null);
            final boolean serviceAvalaible = PackageUtils.isServiceAvailable(context, currentPackage);
            // The binding is dropped when the bound package is unknown or no longer available, or
            // when a different package is now the best candidate.
            if (this.connectedPackage == null
                    || !serviceAvalaible
                    || !this.connectedPackage.equals(currentPackage)) {
                unbind();
                clearState();
            }
        }
    }

    final ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            PromoServiceClient.this.connected = true;
            PromoServiceClient.this.service = IYPLService.Stub.asInterface(service);
            PromoServiceClient.this.connectedPackage =
                    className.getPackageName();

            // Iterating over a copy lets a listener add or remove listeners during the callback
            // without a ConcurrentModificationException.
            List<ServiceStateListener> copy = new ArrayList<ServiceStateListener>(listeners);
            for (ServiceStateListener listener : copy) {
                listener.onServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            PromoServiceClient.this.connected = false;
            // connectedPackage is kept here; only clearState resets it.
            PromoServiceClient.this.service = null;

            List<ServiceStateListener> copy = new ArrayList<ServiceStateListener>(listeners);
            for (ServiceStateListener listener : copy) {
                listener.onServiceDisconnected();
            }
        }
    };

    private Runnable unbindRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (context != null && connection != null) {
                    unbind();
                }
                PackageUtils.isServiceAvailable(context, null);
            } catch (Exception e) {
            }
        }
    };

    public void scheduleUnbind(boolean schedule) {
        // Any pending unbind is cancelled first, so false only cancels and true restarts the
        // three-second delay.
        handler.removeCallbacks(unbindRunnable);
        if (schedule) {
            handler.postDelayed(unbindRunnable, 3000);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public IYPLService getService() {
        return this.service;
    }

    public void addListener(ServiceStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ServiceStateListener listener) {
        listeners.remove(listener);
    }
    
	public void startUp(YPLConfiguration config, Bundle customData) {
		// The call is skipped without notice when not ready; a RemoteException is rethrown
		// unchecked.
		if (isReady()) {
            try {
                service.startUp(config, customData);
            } catch (RemoteException e) {
                throw PromoServiceClient.<RuntimeException>sneakyThrow(e);
            }
        }
	}

	public void report(YPLConfiguration config, Bundle customData) {
		if (isReady()) {
            try {
                service.report(config, customData);
            } catch (RemoteException e) {
                throw PromoServiceClient.<RuntimeException>sneakyThrow(e);
            }
        }
	}

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
