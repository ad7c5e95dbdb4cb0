/*
 * Acts as a singleton bridge between callers and a native street view backend. Each public request
 * is run on the main thread by runSync, which calls a static native method that returns a request
 * id and stores the observer and payload under that id in pendingRequests. The native side later
 * delivers results through nodeIdReady or nodeImageReady with the same id; the matching entry is
 * looked up, removed and passed to the observer. Calls made off the main thread block until the
 * task has run there, so the caller gets the id back directly.
 */
package ru.yandex.streetview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.Callback2;
import unnamed.ObserverCallback;
import unnamed.TimedTask;

public class StreetViewService {

    /**
     * Created lazily by instance(); the private constructor runs nativeInit once for that object.
     */
    private static StreetViewService gInstance = null;

    /**
     * Maps native request ids to the observer and payload that should receive the result; an entry
     * is added when a request starts and removed on cancel or on the first result.
     */
    HashMap<Long, ObserverCallback> pendingRequests = new HashMap<Long, ObserverCallback>();

    /**
     * Bound to the main looper so that tasks posted by runSync run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static StreetViewService instance() {
        if (gInstance == null) {
            gInstance = new StreetViewService();
        }
        return gInstance;
    }

    private StreetViewService() {
        nativeInit();
    }

    private static boolean isOnMainThread() {
        return Thread.currentThread().equals( Looper.getMainLooper().getThread() );
    }

    /**
     * Returns the timestamp field the task sets while it runs. Off the main thread the caller
     * takes the lock of the Callback before posting it, and Callback.run is synchronized, so run
     * cannot start until wait() releases that lock; this keeps notifyAll from firing before the
     * caller is waiting.
     */
    private long runSync( TimedTask req ) throws InterruptedException {
        if ( !isOnMainThread() ) {
            StreetViewService.Callback rcb = new StreetViewService.Callback( req ) ;
            synchronized ( rcb ) {
                handler.post( rcb );
                rcb.wait();
            }
            // Read after the wait returns, once the task has stored the request id in timestamp.
            return req.timestamp;
        } else {
            req.run() ;
            return req.timestamp;
        }
    }

    /**
     * Returns the native request id, which the caller can pass to cancelRequest; the result later
     * arrives through onNodeIdReady.
     */
    public long requestNodeIdByLocation(GeoPoint location, final StreetViewServiceObserver obs, Object payload) throws InterruptedException {
        return runSync( new TimedTask() {
            public void run() {
                // Calls the static native overload taking two doubles, not this method.
                long requestId = requestNodeIdByLocation(location.getLat(), location.getLon());
                // Registered right after the native call returns and on the main thread, under the
                // id the native result callback will carry.
                pendingRequests.put( requestId, new ObserverCallback( obs, payload ) ) ;
                timestamp = requestId;
            }
        });
    }


    public long requestBallonImageByNodeId(final String nodeId, final StreetViewServiceObserver obs, Object payload) throws InterruptedException {
        return runSync( new TimedTask() {
            public void run() {
                long requestId = requestBallonImageByNodeId(nodeId);
                pendingRequests.put( requestId, new ObserverCallback( obs, payload ) );
                timestamp = requestId;
            }
        });
    }

    /**
     * Cancels natively first, then drops the entry so a late native result finds no observer and
     * is ignored.
     */
    public void cancelRequest(final long requestId) throws InterruptedException {
        runSync( new TimedTask() {
            public void run() {
                cancelRequestNative( requestId );
                pendingRequests.remove(requestId);
            }
        } );
    }

    public interface StreetViewServiceObserver {
        void onNodeIdReady(StreetViewNodeIdData data, Object payload);
        void onBallonImageReady(byte[] imageData, Object payload);
    }

    /**
     * Runs a task on the main thread and wakes up the waiting caller afterwards.
     */
    class Callback implements Runnable {

        /**
         * Task run on the main thread; its timestamp is read by the waiting caller afterwards.
         */
        final TimedTask request;

        Callback(TimedTask request ) {
            this.request = request;
        }

        @Override
        synchronized public void run() {
            // Runs while holding this object's monitor, the same lock the posting thread waits on.
            request.run();
            notifyAll();
        }

    }

    static native long requestNodeIdByLocation(double lat, double lon);
    static native long requestBallonImageByNodeId(String id);
    static native void cancelRequestNative(long reqId);
    private native void nativeInit();

    /**
     * Called from native code with the request id given out by requestNodeIdByLocation.
     */
    @Callback2
    private void nodeIdReady(double fromLat, double fromLon, double toLat, double toLon, double angle, String nodeId, long reqId) {
        try {
            ObserverCallback callback = pendingRequests.get(reqId);
            // Removing the entry before dispatch means a second result with the same id finds
            // nothing and returns early.
            pendingRequests.remove( reqId );

            if (callback == null || callback.observer == null) {
                return;
            }

            // A null nodeId is passed on as null data, so the observer still hears about requests
            // that found no node.
            if (nodeId != null) {
                callback.observer.onNodeIdReady(new StreetViewNodeIdData(new GeoPoint(fromLat, fromLon), new GeoPoint(toLat, toLon), angle, nodeId), callback.payload );
            } else {
                callback.observer.onNodeIdReady(null, callback.payload );
            }
        } catch (Throwable t) {
            // Any exception from the observer is logged here rather than thrown back into the
            // native caller.
            Log.e("StreetViewService.nodeIdReady", t.toString() );
        }
    }

    @Callback2
    private void nodeImageReady(byte[] image, long reqId) {
        try { 
            ObserverCallback callback = pendingRequests.get(reqId);
            pendingRequests.remove( reqId ) ;

            if ( callback == null || callback.observer == null ) {
                return;
            }

            callback.observer.onBallonImageReady(image, callback.payload );
        } catch (Throwable t) {
            Log.e("StreetViewService.nodeImageReady", t.toString() );
        }
    }

}
